package ads;

import android.view.View;
import android.widget.Toast;

import dialog.DialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.belnono.sshtunnel.MainActivity;
import com.belnono.sshtunnel.R;

// Dismisses the prompt and starts loading an ad behind a progress dialog.
public final class AdUnlockClickListener
  implements View.OnClickListener {

  public final DialogBuilder dialog;

  public final int mode;

  public final MainActivity activity;

  final @Override
  public void onClick(View v) {
      DialogBuilder dialog = this.dialog;
    // Both modes dismiss the prompt first. Mode 0 loads a RewardedInterstitialAd with AdLoadCallback,
    // and any other mode loads a RewardedAd with RewardedAdCallback.
    switch (mode) {
      case 0: dialog.dismiss();
        // When consentInfo is not ready, only a short toast is shown and no ad is requested.
        if (!activity.consentInfo.isReady()) {
            Toast.makeText(activity, R.string.no_ad_loaded,
                  Toast.LENGTH_SHORT).show();
        } else {
              // The local variable now holds a new progress dialog. The field still refers to the
              // dismissed prompt.
              dialog = new DialogBuilder(activity, 4);
              dialog.setMessage(activity.getString(R.string.loading_ad));
              dialog.dialog.findViewById(R.id.dialog_progress).setVisibility(View.VISIBLE);
          dialog.applyStyle();
              dialog.dialog.setCancelable(false);
          dialog.show();
              RewardedInterstitialAd.load(activity, "ca-app-pub-0000000000000000/0000000000",
                          new AdRequest.Builder().build(),
                          new AdLoadCallback(activity, dialog));
        }
        break;
      default: dialog.dismiss();
        if (!activity.consentInfo.isReady()) {
              Toast.makeText(activity, R.string.no_ad_loaded,
                  Toast.LENGTH_SHORT).show();
        } else {
              dialog = new DialogBuilder(activity, 4);
          dialog.setMessage(activity.getString(R.string.loading_ad));
                dialog.dialog.findViewById(R.id.dialog_progress)
              .setVisibility(View.VISIBLE);
              dialog.dialog.setCancelable(false);
          dialog.applyStyle();
          dialog.show();
              RewardedAd.load(activity, "ca-app-pub-0000000000000000/1111111111",
                  new AdRequest.Builder().build(),
                  new RewardedAdCallback(activity, dialog));
        }
    }
  }

    public AdUnlockClickListener(MainActivity activity
      , DialogBuilder dialog, int mode) {
    super();
    this.mode = mode;
    this.activity = activity;
      this.dialog = dialog;

  }

}
