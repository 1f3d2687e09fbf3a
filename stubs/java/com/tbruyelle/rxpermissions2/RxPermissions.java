// Stand-in for the RxPermissions library (not served here): requestEach and requestEachCombined over
// the platform's permission check and request, the request made through a headless fragment.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** One Permission per name, in the given order; names not yet granted are asked for first. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> ask = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED) {
                    ask.add(name);
                }
            }
            if (ask.isEmpty()) {
                emit(emitter, permissions, new HashMap<>());
            } else {
                fragment().request(ask.toArray(new String[0]), results -> emit(emitter, permissions, results));
            }
        });
    }

    /** One Permission for all the names: granted when each is, with a rationale when a refused one has it. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return requestEach(permissions).toList().map(answers -> {
            boolean granted = true, rationale = false;
            for (Permission p : answers) {
                granted &= p.granted;
                rationale |= p.shouldShowRequestPermissionRationale;
            }
            return new Permission(String.join(", ", permissions), granted, rationale);
        }).toObservable();
    }

    private void emit(ObservableEmitter<Permission> emitter, String[] permissions, Map<String, Integer> results) {
        for (String name : permissions) {
            Integer result = results.get(name);
            boolean granted = (result != null ? result : ContextCompat.checkSelfPermission(activity, name))
                    == PackageManager.PERMISSION_GRANTED;
            emitter.onNext(new Permission(name, granted,
                    !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, name)));
        }
        emitter.onComplete();
    }

    private PermissionsFragment fragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Headless fragment that makes the platform request and hands back its answer. */
    public static class PermissionsFragment extends Fragment {
        interface Callback {
            void onResult(Map<String, Integer> results);
        }

        /**
         * Each request here gets its own code and its own callback, so two requests that overlap
         * are answered separately. The library instead uses one fixed request code and keeps one
         * pending answer per permission name, so a name asked for again while its first request is
         * still open shares that answer.
         */
        private final SparseArray<Callback> callbacks = new SparseArray<>();
        private int nextCode = 1;

        void request(String[] permissions, Callback callback) {
            int code = nextCode++;
            callbacks.put(code, callback);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Callback callback = callbacks.get(requestCode);
            callbacks.remove(requestCode);
            if (callback == null) return;
            Map<String, Integer> results = new HashMap<>();
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                results.put(permissions[i], grantResults[i]);
            }
            callback.onResult(results);
        }
    }
}
