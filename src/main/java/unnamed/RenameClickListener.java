/*
 * Renames a row's output on disk to a name typed in the rename dialog, keeping the old extension.
 * It then saves the new path to the database and redraws the rows. An empty name, a name already
 * taken, or a failed rename leaves everything unchanged and shows an error on the field.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import java.io.File;

public class RenameClickListener implements View.OnClickListener {
   /**
    * Supplies the adapter and the row index that the new path is written to.
    */
   public final MenuActionListener menuListener;
   public final EditText nameField;
   /**
    * The output path captured when the menu item was chosen.
    */
   public final File file;
   public final Dialog dialog;

   public RenameClickListener( MenuActionListener menuListener,  EditText nameField,  File file,  Dialog dialog) {
      this.menuListener = menuListener;
      this.nameField = nameField;
      this.file = file;
      this.dialog = dialog;
   }

   public void onClick( View view) {
      // For example, a file in /x with extension ext and input " report " becomes /x/report.ext
      // after trimming.
      String newName = nameField.getText().toString().trim();
      // An empty or all-space name sets an error and leaves the dialog open.
      if (newName.equalsIgnoreCase("")) {
         nameField.setError("Please input file name");
      } else {
         String parentPath = String.valueOf(file.getParentFile());
         String extension = FileUtils.getFileExtension(file);
         File newFile = new File(parentPath + "/" + newName + "." + extension);
         // A taken name would be overwritten, and a failed rename leaves the path as it was.
         if (newFile.exists() || !file.renameTo(newFile)) {
            nameField.setError("A file with this name already exists or it cannot be renamed");
            return;
         }
         FileItem fileItem = menuListener.adapter.files.get(menuListener.position);
         fileItem.setPath(newFile.toString());
         // The database is updated only after the rename on disk succeeded.
         menuListener.adapter.store.updateFile(fileItem);
         menuListener.adapter.files.get(menuListener.position).setPath(newFile.toString());
         // Redraws this row and all after it so the new file name shows.
         menuListener.adapter.notifyItemRangeChanged(menuListener.position, menuListener.adapter.files.size());
         dialog.dismiss();
      }
   }
}
