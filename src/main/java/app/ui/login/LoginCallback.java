/*
 * Handles the result of the login request. When a non-empty token comes back, it stores the
 * session and user, resets the failure count to 0, opens the main screen and closes the login
 * screen. Any other response clears the session and counts one more failed attempt. A network
 * failure only shows a message. Every path dismisses the progress dialog.
 */
package app.ui.login;

import android.content.Intent;
import android.widget.Toast;

import data.local.Prefs;

import app.util.log.FileLogger;

import com.quatezo.enterprisemobilesecurity.R;
import com.quatezo.enterprisemobilesecurity.net.login.SVPLoginResponse;
import com.quatezo.enterprisemobilesecurity.ui.LoginActivity;
import com.quatezo.enterprisemobilesecurity.ui.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Xử lý các callback từ server
 */
public class LoginCallback implements Callback<SVPLoginResponse>
{
	public final LoginActivity activity;
	public final String username;

	public LoginCallback(LoginActivity activity, String username)
	{
		this.activity = activity;
		this.username = username;
	}

	@Override
	public void onResponse(Call<SVPLoginResponse> call, Response<SVPLoginResponse> response)
	{
		// Nếu kết nối server thành công và đăng nhập thành công
		if (response.isSuccessful() && response.body() != null && response.body().data != null
				&& response.body().data.token.length() > 0)
		{
			FileLogger.logInfo("login success");
			// Lưu token nhận về
			Prefs.put("session", response.body().data.token);
			Prefs.put("user", username);
			Prefs.put("login_failed_count", 0);
			activity.progressDialog.dismiss();
			// Mở màn hình chính
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
		// Nếu đăng nhập sai
		else
		{
			Prefs.put("session", "");
			// The count persists across attempts. For example, two earlier failures make this the
			// third, so times reaches 3 and the longer warning shows.
			int times = (Integer) Prefs.get("login_failed_count", 0);
			times++;
			Prefs.put("login_failed_count", times);
			if (times >= 3)
			{
				Toast.makeText(activity, activity.getString(R.string.login_failed_over_3), Toast.LENGTH_LONG).show();
				// Records when the limit was reached. The count keeps climbing with each later
				// failure and is reset to 0 on a successful login.
				Prefs.put("login_failed",
						System.currentTimeMillis());
			}
			else
			{
				Toast.makeText(activity, activity.getString(R.string.login_failed_msg), Toast.LENGTH_LONG).show();
			}
			activity.progressDialog.dismiss();
			FileLogger.logInfo("Login Failed");
		}
	}

	@Override
	public void onFailure(Call<SVPLoginResponse> call, Throwable t)
	{
		// Unlike a rejected login, a connection failure leaves the stored session and the failure
		// count untouched.
		Toast.makeText(activity, activity.getString(R.string.cannot_connect_server), Toast.LENGTH_LONG).show();
		activity.progressDialog.dismiss();
	}

}
