// Stand-in for Firebase Performance's OkHttp wrapper (firebase-perf is served only as a heavy
// 22.x): runs the call without recording any trace.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
