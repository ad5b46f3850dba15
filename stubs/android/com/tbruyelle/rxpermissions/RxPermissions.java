/*
 * Stand-in for RxPermissions (no registry serves it), written from this app's calls: request()
 * asks the activity for the permissions for real and emits whether all were granted. The
 * activity hands its onRequestPermissionsResult to onRequestPermissionsResult().
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {

    private static final Map<Integer, PublishSubject<Boolean>> pending = new HashMap<>();
    private static int lastRequestCode = 0;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits true at once when all are granted, else asks and emits the answer. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) return Observable.just(true);
            PublishSubject<Boolean> answer = PublishSubject.create();
            int requestCode;
            synchronized (pending) {
                requestCode = lastRequestCode = (lastRequestCode + 1) & 0xff;
                pending.put(requestCode, answer);
            }
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return answer.take(1);
        });
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PublishSubject<Boolean> answer;
        synchronized (pending) {
            answer = pending.remove(requestCode);
        }
        if (answer == null) return;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        answer.onNext(granted);
    }
}
