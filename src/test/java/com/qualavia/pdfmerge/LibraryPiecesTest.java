/*
 * Checks two library helpers under Robolectric. FontFactory's three createFont forms are asked for
 * fonts whose size, PostScript name, encoding and color are read back. RevealAnimations animates a
 * RevealingView, which stores the RevealInfo the animator sets and counts start and end callbacks;
 * these are checked after the main looper is idled past the animation.
 */
package com.qualavia.pdfmerge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.lowagie.text.Font;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.time.Duration;

import unnamed.FontFactory;
import unnamed.RevealAnimations;
import unnamed.RevealView;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /** A view of a caller's that RevealAnimations reveals. */
    static class RevealingView extends View implements RevealView {
        /**
         * Last circle the animator wrote, which the test reads back after the run.
         */
        RevealInfo revealInfo;
        int starts;
        int ends;

        RevealingView(Context context) {
            super(context);
        }

        public RevealInfo getRevealInfo() {
            return revealInfo;
        }

        public void setRevealInfo(RevealInfo revealInfo) {
            this.revealInfo = revealInfo;
        }

        public void onRevealStart() {
            starts++;
        }

        public void onRevealEnd() {
            ends++;
        }
    }

    @Test
    public void createFontInItsThreeFormsGivesAFontOfTheAskedSizeStyleAndEncoding() {
        Color red = new Color(0xFF0000);
        // Arguments are name, encoding, embedding flag, size, style and color; bold Helvetica
        // comes back as the Helvetica-Bold face, so the style picks the face.
        Font full = FontFactory.createFont("Helvetica", "Cp1250", false, 14, Font.BOLD, red);
        assertEquals(14, full.getSize(), 0);
        assertEquals("Helvetica-Bold", full.getBaseFont().getPostscriptFontName());
        assertEquals("Cp1250", full.getBaseFont().getEncoding());
        assertEquals(red, full.getColor());

        // With no color argument the font's color stays null.
        Font noOptions = FontFactory.createFont("Courier", "Cp1252", false, 9, Font.ITALIC);
        assertEquals(9, noOptions.getSize(), 0);
        assertEquals("Courier-Oblique", noOptions.getBaseFont().getPostscriptFontName());
        assertNull(noOptions.getColor());

        // This form takes no encoding, so the encoding comes from FontFactory.defaultEncoding.
        Font defaults = FontFactory.createFont("Times-Roman", 11, Font.NORMAL, red);
        assertEquals(11, defaults.getSize(), 0);
        assertEquals("Times-Roman", defaults.getBaseFont().getPostscriptFontName());
        assertEquals(FontFactory.defaultEncoding, defaults.getBaseFont().getEncoding());
    }

    @Test
    public void revealAnimatorEndsAtTheTargetCircleAndTellsTheViewOfStartAndEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RevealingView view = new RevealingView(activity);
        activity.setContentView(view);
        // With no RevealInfo set, creating the animator throws IllegalStateException, so a
        // starting circle must be set first.
        assertThrows(IllegalStateException.class, () -> RevealAnimations.createRevealAnimator(view, 10, 20, 50));

        view.setRevealInfo(new RevealView.RevealInfo(0, 0, 0));
        Animator animator = RevealAnimations.createRevealAnimator(view, 10, 20, 50);
        animator.addListener(RevealAnimations.createRevealListener(view));
        animator.start();
        // Two seconds of idling lets the animation run to its end, so onRevealEnd has fired before
        // the checks; the circle should end at (10, 20) with radius 50.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(10, view.revealInfo.centerX, 0.01f);
        assertEquals(20, view.revealInfo.centerY, 0.01f);
        assertEquals(50, view.revealInfo.radius, 0.01f);
        assertEquals(1, view.starts);
        assertEquals(1, view.ends);
    }
}
