package unnamed;

import android.animation.TypeEvaluator;
import android.util.Property;

/**
 * A view that can be revealed by RevealAnimations: it keeps its current reveal circle and is told
 * when a reveal starts and ends.
 */
public interface RevealView {

    RevealInfo getRevealInfo();

    void setRevealInfo(RevealInfo revealInfo);

    void onRevealStart();

    void onRevealEnd();

    /** A reveal circle: its centre and radius. */
    class RevealInfo {
        public float centerX;
        public float centerY;
        public float radius;

        public RevealInfo(float centerX, float centerY, float radius) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
        }
    }

    /** Reads and sets a RevealView's RevealInfo. */
    class RevealProperty extends Property<RevealView, RevealInfo> {
        public static final RevealProperty INSTANCE = new RevealProperty();

        private RevealProperty() {
            super(RevealInfo.class, "revealInfo");
        }

        @Override
        public RevealInfo get(RevealView view) {
            return view.getRevealInfo();
        }

        @Override
        public void set(RevealView view, RevealInfo revealInfo) {
            view.setRevealInfo(revealInfo);
        }
    }

    /** Interpolates the centre and radius between two RevealInfos. */
    class RevealEvaluator implements TypeEvaluator<RevealInfo> {
        public static final RevealEvaluator INSTANCE = new RevealEvaluator();

        @Override
        public RevealInfo evaluate(float fraction, RevealInfo start, RevealInfo end) {
            return new RevealInfo(
                    start.centerX + fraction * (end.centerX - start.centerX),
                    start.centerY + fraction * (end.centerY - start.centerY),
                    start.radius + fraction * (end.radius - start.radius));
        }
    }
}
