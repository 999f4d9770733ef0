/*
 * Decides at launch whether to open NewHomeScreenActivity or to show a blocking dialog. onCreate
 * picks one of three paths from two AppHelper checks: a dialog, a config request through
 * fetchConfig, or a different dialog. The request's SplashConfigObserver saves the config and
 * calls handleConfig, which shows the warning or update dialog or opens the home screen. On error,
 * the observer uses a cached config if one exists. Otherwise it retries fetchConfig once and then
 * switches to a Firestore listener through listenForConfig.
 */
package com.talrolio.app.moviehub.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import app.moviehub.freemoviesonlinE.R;

import com.talrolio.app.moviehub.activities.api.NewHomeScreenActivity;
import com.talrolio.app.moviehub.helper.AppHelper;
import com.talrolio.app.moviehub.model.AppConfig;
import com.talrolio.app.moviehub.model.BaseResponse;
import com.talrolio.app.moviehub.prefs.PreferenceStore;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;

import com.google.gson.Gson;

import java.util.HashMap;

public class SplashActivity extends BaseActivity {

    static {
        f.b.a.a.a(2376415149517982747L);
    }

    /**
     * Package-visible so SplashConfigObserver can read and write the cached config; set in
     * onCreate before any request starts.
     */
    PreferenceStore prefs;

    private ListenerRegistration configListener;
    private ListenerRegistration adsListener;

    /**
     * Any exception from building or sending the report is swallowed, so reporting cannot break
     * the startup path.
     */
    final void reportError(Throwable t) {
        try {
            sendErrorReport(t);
        } catch (Exception e) {

        }
    }

    private void getUniqueToken() {
    }

    final void handleConfig(AppConfig config) {

        // Construction mode blocks non-premium users, and blocks premium users too when
        // isConstructionP is set. Only a premium user with isConstructionP false goes on to the
        // home screen, and in that case the version check below is skipped.
        if (config.isConstruction) {
            if (!prefs.isPremium()) {
                showWarningDialog();
            } else if (config.isConstructionP) {
                showWarningDialog();
            } else {
                startActivity(new Intent(SplashActivity.this, NewHomeScreenActivity.class));
                finish();
            }
        } else {
            // Any config version above 1 shows the update dialog instead of opening the home
            // screen.
            if (config.getVersion() > 1) {
                showUpdateDialog(config.updateLink);
            } else {
                startActivity(new Intent(SplashActivity.this, NewHomeScreenActivity.class));
                finish();
            }
        }
    }

    /**
     * Counts failed config requests across SplashConfigObserver calls. The first failure retries
     * fetchConfig, and the second and later ones start the Firestore listener.
     */
    int retryCount = 0;

    final void listenForConfig(Throwable t) {
        Query quApps = FirebaseFirestore.getInstance()
                .collection(f.b.a.a.a(2376415621964385307L)).limit(1);

        // Stored in adsListener so onDestroy can remove it. Firestore calls this for every
        // snapshot, so handleConfig can run more than once.
        adsListener = quApps.addSnapshotListener((snapshot, e) -> {
            if (e == null) {
                // Only the first document is used, since the query is limited to one. Errors and
                // empty results are ignored, leaving the splash screen waiting.
                if (snapshot.getDocuments().size() > 0) {
                    try {
                        AppConfig config = snapshot.getDocuments().get(0).toObject(AppConfig.class);
                        if (config != null) {
                            config.refreshed = false;
                            prefs.setAdsModel(new Gson().toJson(config));
                        }
                        // The request error t is reported each time a usable snapshot arrives,
                        // before the config is handled.
                        reportError(t);

                        if (config != null) {
                            handleConfig(config);
                        }
                    } catch (Exception ee) {

                    }

                }
            }
        });

    }

    private void closeApp(DialogInterface dialog, int i) {
        finish();
    }

    private void onUpdateConfirm(String s, DialogInterface dialogInterface, int i) {
        // A non-empty URL from the config is opened; otherwise AppHelper.openAppPage is used. The
        // activity finishes only when the stored config marks the update dialog as not cancelable.
        if (s != null && !s.isEmpty())
            AppHelper.openUrl(s, SplashActivity.this);
        else
            AppHelper.openAppPage(SplashActivity.this);
        if (!prefs.getAds_MODEL().isUpdateDialogCancelable)
            finish();
    }

    final void fetchConfig() {
        HashMap<String, Object> map = new HashMap<>();
        // The request sends this app's package name as its only parameter.
        map.put(f.b.a.a.a(2376415810942946331L), getPackageName());
        subscribeRequest(getAppApiInterface().getConfig(f.b.a.a.a(2376415793763077147L), map),
                new SplashConfigObserver(this));
    }

    private void sendErrorReport(Throwable t) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(f.b.a.a.a(2376415604784516123L), getString(R.string.app_name));
        map.put(f.b.a.a.a(2376415566129810459L), getPackageName());
        map.put(f.b.a.a.a(2376415514590202907L), f.b.a.a.a(2376415488820399131L));
        map.put(f.b.a.a.a(2376415420100922395L), 1);
        map.put(f.b.a.a.a(2376415385741184027L), f.b.a.a.a(2376415364266347547L));
        // The message may be null, which HashMap accepts.
        map.put(f.b.a.a.a(2376415338496543771L), t.getMessage());
        map.put(f.b.a.a.a(2376415304136805403L), prefs.isPremium());
        map.put(f.b.a.a.a(2376415256892165147L), f.b.a.a.a(2376415231122361371L));
        // Needs a cached config with apiDetails; if reading it throws, reportError catches the
        // exception.
        String url = prefs.getAds_MODEL().apiDetails.addReport;
        // Each override only calls its super method, so the response gets no handling beyond
        // BaseObserver's.
        subscribeRequest(getAppApiInterface().postLog(url, map), new BaseObserver<BaseResponse>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                super.onNext(baseResponse);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });

    }

    private void showNoInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this).setTitle(f.b.a.a.a(2376417284116728859L));
        builder.setMessage(f.b.a.a.a(2376417254051957787L));
        builder.setPositiveButton(f.b.a.a.a(2376416854619999259L),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AppHelper.openAppPage(SplashActivity.this);
                        finish();
                    }
                });
        builder.setNegativeButton(f.b.a.a.a(2376416815965293595L),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });
        // The dialog is not cancelable, so the user must pick a button, and both buttons finish
        // the activity.
        builder.setCancelable(false);
        builder.show();
    }

    private void showWarningDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(SplashActivity.this)
                .setTitle(f.b.a.a.a(2376416158835297307L));
        // The only way out is the single button, which finishes the activity through closeApp.
        b.setCancelable(false);
        b.setIcon(R.drawable.ic_warning_black_24dp);
        b.setMessage(f.b.a.a.a(2376416128770526235L));
        b.setPositiveButton(f.b.a.a.a(2376415823827848219L), (this::closeApp));
        b.show();
    }

    private void showNoConnectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this).setTitle(f.b.a.a.a(2376417614829210651L));
        builder.setMessage(f.b.a.a.a(2376417584764439579L));
        builder.setNegativeButton(f.b.a.a.a(2376417305591565339L),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });

        // The single button is the only way out, and it finishes the activity.
        builder.setCancelable(false);
        builder.show();
    }

    // DIALOG - Display Update App dialog
    private void showUpdateDialog(final String url) {
        // Any exception while building or showing the dialog is only printed, and the splash
        // screen stays as it is.
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(SplashActivity.this)
                    .setTitle(f.b.a.a.a(2376416794490457115L));
            b.setCancelable(false);
            b.setMessage(f.b.a.a.a(2376416721476013083L));
            b.setPositiveButton(f.b.a.a.a(2376416214669872155L), (dialogInterface, i) -> onUpdateConfirm(url, dialogInterface, i));

            // The negative button is added only when the stored config allows it, letting the user
            // skip the update and go to the home screen.
            if (prefs.getAds_MODEL().isUpdateDialogCancelable) {
                b.setNegativeButton(f.b.a.a.a(2376416184605101083L),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();

                                startActivity(new Intent(SplashActivity.this, NewHomeScreenActivity.class));
                                finish();
                            }
                        });
            }
            b.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so they run ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        prefs = new PreferenceStore(SplashActivity.this);

        getUniqueToken();

        // If isSupported returns false, the first dialog shows. If it returns true and
        // hasNetworkInterface returns false, the config is fetched. In all other cases the
        // no-connection dialog shows.
        if (!AppHelper.isSupported(SplashActivity.this)) {
            showNoInternetDialog();
        } else if (!AppHelper.hasNetworkInterface(SplashActivity.this)) {
            fetchConfig();
        } else {
            showNoConnectionDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the registrations stops Firestore callbacks into a destroyed activity. The null
        // checks cover runs where listenForConfig never ran.
        try {
            if (configListener != null) {
                configListener.remove();
            }

            if (adsListener != null) {
                adsListener.remove();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
