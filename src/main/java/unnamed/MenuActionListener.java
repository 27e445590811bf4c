/*
 * Carries out the popup choices for one row: remove, share, rename, open and details. Each choice
 * reads adapter.files.get(position) when it is picked. Remove, and open on a missing file, follow
 * the adapter's order of database delete, list removal, notifications and then the listener.
 * Rename builds a dialog and hands the work to RenameClickListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.FileProvider;

import com.qualavia.pdfmerge.R;

import java.io.File;

/**
 * A new instance is made for each popup by showPopupMenu. It holds only the adapter and the row
 * index.
 */
@SuppressLint("RestrictedApi")
public class MenuActionListener implements MenuBuilder.Callback {
   public final ConvertFileAdapter adapter;
   /**
    * Index into adapter.files, fixed when the popup was opened.
    */
   public final int position;

   public MenuActionListener( ConvertFileAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   /**
    * Returns true for the five handled ids and false for any other.
    */
   @SuppressLint({"WrongConstant", "ResourceType"})
   public boolean onMenuItemSelected( MenuBuilder menu,  MenuItem item) {
      switch(item.getItemId()) {
      default:
         return false;
      case R.id.removeMenu:
         this.adapter.store.deleteFile(this.adapter.files.get(this.position).getId());
         this.adapter.files.remove(this.position);
         this.adapter.notifyItemRemoved(this.position);
          // Rebinds the rows after the removed one so their captured positions match again.
          this.adapter.notifyItemRangeChanged(this.position, this.adapter.files.size());
         FileUtils.showMessage(this.adapter.activity, this.adapter.activity.getString(R.string.file_remove));
         if (ConvertFileAdapter.listener != null) {
             ConvertFileAdapter.listener.onFilesChanged();
         }

         return true;
      case R.id.shareMenu:
         File file = new File( this.adapter.files.get(this.position).getPath());
         // Uses the same FileProvider authority as openFile.
         Uri uri = FileProvider.getUriForFile(this.adapter.activity, this.adapter.activity.getPackageName() + this.adapter.activity.getString(R.string.file_provider_authority), file);
         Intent shareIntent = new Intent();
         shareIntent.setAction(Intent.ACTION_SEND);
         shareIntent.setType("application/" + FileUtils.getFileExtension(file));
         shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
         shareIntent.putExtra(Intent.EXTRA_SUBJECT, this.adapter.activity.getString(R.string.app_name));
         shareIntent.putExtra(Intent.EXTRA_TEXT, "\nInstall Merge PDFs \n\n\nhttps://play.google.com/store/apps/details?id=" + this.adapter.activity.getPackageName());
         shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
         // Lets the chooser start the target even from a context without a task.
         shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         shareIntent.setType("application/*");
         this.adapter.activity.startActivity(Intent.createChooser(shareIntent, "Share with..."));
         return true;
      case R.id.renameMenu:
         // The file is fixed now; the dialog's button later renames this path.
         file = new File( adapter.files.get( position).getPath());
         final Dialog renameDialog = new Dialog( adapter.activity);
         renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

         renameDialog.setContentView(adapter.activity.getLayoutInflater().inflate(R.layout.rename_file, null));
         ImageView closeDialog = renameDialog.findViewById(R.id.close_iv);
         closeDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick( View view) {
               renameDialog.dismiss();
            }
         });
         final EditText nameText = renameDialog.findViewById(R.id.editTextRename);
         Button renameButton = renameDialog.findViewById(R.id.btnRename);
         renameButton.setOnClickListener(new RenameClickListener(this,  nameText,  file,  renameDialog));
         nameText.requestFocus();
         // Shows the keyboard as the dialog opens, with focus already in the name field.
         renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
         renameDialog.show();
         return true;
         case R.id.openMenu:
         file = new File(this.adapter.files.get(this.position).getPath());
         if (file.exists()) {
            uri = FileProvider.getUriForFile(this.adapter.activity, this.adapter.activity.getPackageName() + this.adapter.activity.getString(R.string.file_provider_authority), file);
            String mime = this.adapter.activity.getContentResolver().getType(uri);
            Intent openIntent = new Intent();
            openIntent.setAction(Intent.ACTION_VIEW);
            openIntent.setDataAndType(uri, mime);
            openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            this.adapter.activity.startActivity(openIntent);
            return true;
         } else {
            this.adapter.store.deleteFile(this.adapter.files.get(this.position).getId());
            FileUtils.showMessage(this.adapter.activity, "File does not exist !!!");
            // indexOf returns the first equal element, so i equals position here.
            int i = this.adapter.files.indexOf(this.adapter.files.get(this.position));
            this.adapter.files.remove(i);
            this.adapter.notifyItemRemoved(i);
             this.adapter.notifyItemRangeChanged(i, this.adapter.files.size());
            if (ConvertFileAdapter.listener != null) {
               ConvertFileAdapter.listener.onFilesChanged();
            }
            return true;
         }
      case R.id.detailsMenu:
         // Shows the output's name, size, full path and last-modified text in a dialog; the
         // popup's row is read again here.
         final Dialog dialogDetails = new Dialog(this.adapter.activity);
         dialogDetails.requestWindowFeature(Window.FEATURE_NO_TITLE);
         dialogDetails.setContentView(this.adapter.activity.getLayoutInflater().inflate(R.layout.detail_dialog, null));
         ImageView closeIcon = dialogDetails.findViewById(R.id.close_iv);
         closeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick( View view) {
               dialogDetails.dismiss();
            }
         });
         file = new File(this.adapter.files.get(this.position).getPath());
         TextView fileName = dialogDetails.findViewById(R.id.name_tv);
         fileName.setText(file.getName());
         TextView fileSizeView = dialogDetails.findViewById(R.id.size_tv);
         fileSizeView.setText(FileUtils.getFileSize(file));
         TextView fileLocation = dialogDetails.findViewById(R.id.location_tv);
         fileLocation.setText(file.toString());
         TextView fileModified = dialogDetails.findViewById(R.id.modified_tv);
         fileModified.setText(FileUtils.getLastModified(file));
         dialogDetails.show();
         return true;
      }
   }

   public void onMenuModeChange( MenuBuilder menu) {
   }
}
