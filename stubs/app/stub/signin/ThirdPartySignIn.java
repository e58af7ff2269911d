// Stand-in for a third-party sign-in service (Facebook), which can't be had here: the device's account on that
// platform is named by the platform and the device id, so the same device signs in as the same user.
package stub.signin;

import android.content.Context;
import android.provider.Settings;

public final class ThirdPartySignIn {

    public static String signIn(Context context, String platform) {
        return platform + ":" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
