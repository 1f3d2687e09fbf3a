/*
 * Collects the requested permissions and the grant and deny callbacks through chained setters,
 * then r_ starts the flow. r_ uses checker a to find which permissions are still denied. If none
 * are denied, b rechecks all of them on an AsyncTask with checker b and reports the result. If
 * some are denied, those needing a rationale go to handler e; the default handler simply calls a
 * to continue. a submits a bridge request with only the denied permissions and this object as its
 * callback.
 */
package com.yanzhenjie.permission.e;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.yanzhenjie.permission.a.i;
import com.yanzhenjie.permission.a.l;
import com.yanzhenjie.permission.a.s;
import com.yanzhenjie.permission.d_2;
import com.yanzhenjie.permission.e_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 默认的根据不同权限进行app工作
 *
 */
class c implements com.yanzhenjie.permission.bridge.a_2.a_3, e_2, e {

    /**
     * Checker a is used for the first check in r_; checker b is used for the background recheck in
     * b.
     */
    private static final l a = new s();
    private static final l b = new i();

    private com.yanzhenjie.permission.f.b c_3;

    /**
     * Default rationale handler resumes at once by calling the executor's a, so without a custom
     * handler the flow goes straight to the bridge request.
     */
    private d_2<List<String>> e = new d_2<List<String>>() {
        @Override
        public void a(Context context, List<String> data, e_2 executor) {
            executor.a();
        }
    };
    private com.yanzhenjie.permission.a_2<List<String>> f;
    private com.yanzhenjie.permission.a_2<List<String>> g;

    /**
     * d_3 holds every requested permission and h the subset found denied in r_. The setter
     * a(String...) must run before r_, since a null d_3 fails in the loop.
     */
    private String[] d_3;
    private String[] h;

    c(com.yanzhenjie.permission.f.b source) {
        this.c_3 = source;
    }

    @Override
    public e a(String... permission) {
        this.d_3 = permission;
        return this;
    }

    @Override
    public e a(com.yanzhenjie.permission.a_2<List<String>> grant) {
        this.f = grant;
        return this;
    }

    @Override
    public e b(com.yanzhenjie.permission.a_2<List<String>> denied) {
        this.g = denied;
        return this;
    }

    @Override
    public void r_() {
        // Example: request CAMERA and LOCATION with only CAMERA granted; h becomes [LOCATION]. If
        // source.a(LOCATION) is true, LOCATION goes to e, otherwise a runs directly.
        List<String> deniedList = b(a, c_3, d_3);
        this.h = deniedList.toArray(new String[deniedList.size()]);

        if (h.length > 0) {
            List<String> rationaleList = a(c_3, h);
            if (rationaleList.size() > 0) {
                e.a(c_3.a(), rationaleList, this);
            } else {
                a();
            }
        } else {
            b();
        }
    }

    @Override
    public void a() {
        // Only the denied list h is sent, so permissions already granted are not asked for again.
        com.yanzhenjie.permission.bridge.a_2 request =
                new com.yanzhenjie.permission.bridge.a_2(c_3);
        request.a(2);
        request.a(h);
        request.a(this);

        com.yanzhenjie.permission.bridge.d.a().a(request);
    }

    /**
     * 开启子线程验证权限
     */
    @Override
    public void b() {
        // The check runs off the main thread, and onPostExecute delivers the result back on the
        // main thread.
        new AsyncTask<Void, Void, List<String>>() {

            @Override
            protected List<String> doInBackground(Void... params) {
                return a(params);
            }

            @Override
            protected void onPostExecute(List<String> deniedList) {
                a(deniedList);
            }

            protected List<String> a(Void... params) {
                // Rechecks the full requested list d_3, not just h.
                return c.b(c.b, c.this.c_3, c.this.d_3);
            }

            protected void a(List<String> deniedList) {
                // An empty list means everything is granted; otherwise only the still-denied
                // permissions reach the deny callback.
                if (deniedList.isEmpty()) {
                    c.this.d();
                } else {
                    c.this.a(deniedList);
                }
            }
        }.execute();
    }

    private void d() {
        if (f != null) {
            // The grant callback receives every requested permission.
            List<String> grantPermissions = Arrays.asList(d_3);
            try {
                f.a(grantPermissions);
            } catch (Exception exception) {
                Log.e("AndPermission", "Please check the onGranted() method body for bugs.", exception);
                if (g != null) {
                    g.a(grantPermissions);
                }
            }
        }
    }

    private void a(List<String> deniedPermissions) {
        // Both callbacks are optional; when one is null its result is dropped.
        if (g != null) {
            g.a(deniedPermissions);
        }
    }

    private static List<String> b(l checker, com.yanzhenjie.permission.f.b source,
                                  String... permissions) {
        List<String> deniedList = new ArrayList<>(1);
        for (String permission : permissions) {
            // Keeps each permission the checker reports as not granted, in request order.
            if (!checker.a(source.a(), permission))
                deniedList.add(permission);
        }
        return deniedList;
    }

    private static List<String> a(com.yanzhenjie.permission.f.b source, String... permissions) {
        List<String> rationaleList = new ArrayList<>(1);
        for (String permission : permissions) {
            // Keeps each permission for which source.a returns true.
            if (source.a(permission)) {
                rationaleList.add(permission);
            }
        }
        return rationaleList;
    }
}
