package com.games.gp.sdks.privacy;

import com.games.gp.sdks.inf.Action;
import com.games.gp.sdks.ui.TipsDialog;
import com.games.gp.sdks.utils.DataCenter;
import com.games.gp.sdks.utils.GlobalHelper;

public class PrivacyHelper {

    /**
     * Asks for the privacy consent once and remembers it; later calls answer at once. The callback
     * fires exactly once per call.
     */
    public static void loadPrivacy(Action<Boolean> callback) {
        if ("1".equals(DataCenter.GetStringFromSp("privacy_agree", "0"))) {
            callback.onResult(true);
            return;
        }
        TipsDialog.show(GlobalHelper.getmCurrentActivity(),
                "To play, please read and agree to our Privacy Policy and Terms of Service.",
                "Agree", (dialog, which) -> {
                    DataCenter.SetStringToSp("privacy_agree", "1");
                    callback.onResult(true);
                });
    }
}
