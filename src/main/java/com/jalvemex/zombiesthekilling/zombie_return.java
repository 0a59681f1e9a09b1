/*
 * Hosts the native game engine in a full-screen activity and overlays advertising on top of it.
 * onCreate stores the instance in a static field and creates the handler and the ads, so the
 * static entry points for the native side must only be called after it has run. A back key press,
 * from the system or from the engine, becomes a handler message that opens an exit confirmation
 * dialog. One interstitial object is kept at a time and replaced after each close, and a bottom
 * banner is created once and reused.
 */
package com.jalvemex.zombiesthekilling;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class zombie_return extends Cocos2dxActivity {
    static {
        // Runs when the class is first initialized, so the native library is loaded before any
        // instance or onCreate exists.
        System.loadLibrary("cocos2dcpp");
    }

    /**
     * Set in onCreate and read by the static showAd and showMoreApps methods, which throw if
     * called before that.
     */
    private static zombie_return selfRef = null;
    private static Handler _handler = null;
    private static final int HANDLER_KEY_BACK = 1;

    private static final String TAG = zombie_return.class.getSimpleName();
    private static final String kADMOB_UNITID = "ca-app-pub-0000000000000000/0000000000";
    private static final String kADMOB_INTERSTITIAL_UNITID = "ca-app-pub-0000000000000000/1111111111";

    private InterstitialAd interstitial;
    private RelativeLayout _topAdLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfRef = this;

        // A Handler built without a Looper binds to the thread running onCreate, so dialogs
        // requested from any thread are built on the UI thread.
        zombie_return._handler = new Handler() {

            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_KEY_BACK:
                        showExitGameConfirmDialog();
                        break;
                    default:
                        break;
                }
            }
        };

        // Must come before showAd, because its posted task reads interstitial. The load has only
        // just started, so that first show usually finds it not loaded and sends another request.
        this.interstitial = createAndLoadInterstitial();
        showAd();
        _showAdBanner();

    }

    private InterstitialAd createAndLoadInterstitial() {
        InterstitialAd localInterstitial = new InterstitialAd(this);
        localInterstitial.setAdUnitId(kADMOB_INTERSTITIAL_UNITID);
        localInterstitial.setAdListener(interstitialAdListener);

        AdRequest adRequest = new AdRequest.Builder().build();
        localInterstitial.loadAd(adRequest);
        return localInterstitial;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Asks for 5, 6 and 5 bits of red, green and blue, no alpha, a 16-bit depth buffer and an
        // 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    /**
     * Posts a message instead of showing the dialog, so callers off the UI thread are safe as long
     * as onCreate has set _handler.
     */
    public static void onKeyBackClicked() {
        Message msg = new Message();
        msg.what = zombie_return.HANDLER_KEY_BACK;
        zombie_return._handler.sendMessage(msg);
    }

    private void showExitGameConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_launcher)
                .setTitle("Exit the Game")
                .setMessage("Are you sure?")
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Cancel the Dialog
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Ends the process directly, so no further lifecycle callbacks of this
                        // activity are relied on.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // Ask for confirmation before exiting
        Message msg = new Message();
        // Uses the same message as onKeyBackClicked, so both back paths share one dialog.
        msg.what = zombie_return.HANDLER_KEY_BACK;
        zombie_return._handler.sendMessage(msg);
    }

    public static void showAd() {
        Log.e("===", "showAd");
        zombie_return.selfRef.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    zombie_return.selfRef.showAdmobInterstitial();
                                                }
                                            }
        );
    }

    public static void showMoreApps() {
        zombie_return.selfRef.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    zombie_return.selfRef.showMore();
                                                }
                                            }
        );
    }

    /**
     * The first call builds a full-screen overlay with the banner at bottom center. Later calls
     * only make that overlay visible again and start no new load.
     */
    private void _showAdBanner() {
        RelativeLayout adlayout = _topAdLayout;

        if (adlayout == null) {
            adlayout = new RelativeLayout(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            this.addContentView(adlayout, params);

            _topAdLayout = adlayout;

            {
                adlayout.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.BOTTOM);
                adlayout.bringToFront();

                AdView topAdBanner = new AdView(this);
                topAdBanner.setAdUnitId(kADMOB_UNITID);
                topAdBanner.setAdSize(AdSize.SMART_BANNER);

                RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                topAdBanner.setLayoutParams(bannerParams);
                _topAdLayout.addView(topAdBanner);

                topAdBanner.setAdListener(_topAdListener);

                AdRequest adRequest = new AdRequest.Builder().build();

                topAdBanner.loadAd(adRequest);
            }
        } else {
            adlayout.setVisibility(View.VISIBLE);
        }
    }

    private AdListener _topAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            // The banner is sized to its content, so layout is requested again once the ad's real
            // size is known. A failed load leaves the banner empty with no retry.
            _topAdLayout.requestLayout();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }
    };

    /**
     * Shows nothing when the ad isn't ready. It only restarts the load, so a later call is needed
     * to show it.
     */
    public void showAdmobInterstitial() {
        if (interstitial.isLoaded()) {
            Log.e(TAG, "interstitial Loaded");
            interstitial.show();
        } else {
            Log.e(TAG, "interstitial UnLoaded");
            AdRequest interstitialAdRequest = new AdRequest.Builder().build();
            interstitial.loadAd(interstitialAdRequest);
        }

    }


    /**
     * Field initializers run at construction, so this listener exists before onCreate hands it to
     * createAndLoadInterstitial. After each close, a fresh interstitial replaces the one that was
     * shown and starts loading.
     */
    private AdListener interstitialAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            interstitial = createAndLoadInterstitial();
        }
    };

    public void showMore() {
        String strDeveloper = "Example+Studio";
        // The plus sign stands for a space in the query value of the store page link, which any
        // app handling ACTION_VIEW may open.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + strDeveloper));
        startActivity(browserIntent);
    }

}
