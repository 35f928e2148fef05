/*
 * On accept, copies the bundled asset svpsetup to EMSData/svp.apk under the app's files directory
 * and opens the system package installer on it. Any failure while copying or launching is caught
 * and reported with a long toast.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.quatezo.enterprisemobilesecurity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SvpSetupDialog extends NormalDialog {

	public SvpSetupDialog(Context context) {
		super(context);
		title = context.getString(R.string.setup_svp);
		content = context.getString(R.string.setup_svp_content);
		// okOnly true makes the base dialog show its two_option row instead of the single ok
		// button.
		okOnly = true;
	}

	@Override
	public void onAccept() {
		try (InputStream inputStream = getContext().getAssets().open("svpsetup")) {

			File path = new File(getContext().getFilesDir(), "EMSData");
			// If mkdir fails, opening the output stream throws and the catch shows the error
			// toast.
			if (!path.exists() || !path.isDirectory()) path.mkdir();

			File apkInstall = new File(path, "svp.apk");

			try (FileOutputStream out = new FileOutputStream(apkInstall)) {
				int len;
				byte[] buffer = new byte[1024];
				// Copies in 1024-byte chunks until read returns -1 at the end of the asset.
				while ((len = inputStream.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
			}

			Intent promptInstall;
			// From Android N, file URIs handed to other apps are rejected. The file is therefore
			// shared through the packageName.provider FileProvider authority with a read grant.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Uri apkUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", apkInstall);

				promptInstall = new Intent(Intent.ACTION_INSTALL_PACKAGE);
				promptInstall.setData(apkUri);
				promptInstall.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			} else {
				// the installer reads the file itself: it may read it, but not replace it
				path.setExecutable(true, false);
				apkInstall.setReadable(true, false);
				Uri apkUri = Uri.fromFile(apkInstall);

				promptInstall = new Intent(Intent.ACTION_VIEW);
				promptInstall.setDataAndType(apkUri, "application/vnd.android.package-archive");
				promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			}

			getContext().startActivity(promptInstall);
		} catch (Exception e) {
			Toast.makeText(getContext(), getContext().getString(R.string.error_install_svp), Toast.LENGTH_LONG).show();
		}


	}
}
