package com.obvelor.mobile.folio.util;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.util.NoSuchElementException;

/**
 * Extension functions for reading entities from responses.
 */
public final class ResponseExtensionsKt {
  /** Executes the request and emits the entity read from its response. */
  public static final f.c.o<d.b.a.g_2> fromRequest(d.b.a.g_2.a $this$from,
      final i.z request, final i.w client) {
    h.a0.d.j_2.d($this$from, "$this$from");
    h.a0.d.j_2.d(request, "request");
    h.a0.d.j_2.d(client, "client");
    f.c.o<d.b.a.g_2> observable = f.c.o.a(new f.c.q<d.b.a.g_2>() {
      @Override public void a(f.c.p<d.b.a.g_2> subscriber) {
        h.a0.d.j_2.d(subscriber, "subscriber");
        try {
          // The request executes synchronously inside this callback, on the thread that invokes
          // it.
          i.b0 httpResponse = FirebasePerfOkHttpClient.execute(client.a(request));
          h.a0.d.j_2.a(httpResponse, "response");
          if (httpResponse.j()) {
            // A null body makes fromResponse throw. The catch below passes that on as an error.
            subscriber.b(fromResponse(d.b.a.g_2.k, httpResponse));
          } else {
            i.c0 body = httpResponse.a();
            // The error carries the body text and the response code. When there is no body, the
            // message reads "null".
            subscriber.a(new CodedArgumentException("Response unsuccessful: " + (body != null ? body
                .f() : null), httpResponse.f()));
          }
          subscriber.a();
        } catch (Throwable e) {
          // Any failure while executing the request or parsing the body is sent to the subscriber
          // as an error.
          subscriber.a(e);
        }
      }
    });
    h.a0.d.j_2.a(observable, "Observable.create<Entity…nError(e)\n        }\n    }");
    return observable;
  }

  /**
   * Retrieves the self-url of an element.
   *
   * @throws NoSuchElementException if there is no self-url on the element.
   */
  public static final String getSelfUrl(d.b.a.f_2 $this$getSelfUrl) {
    h.a0.d.j_2.d($this$getSelfUrl, "$this$getSelfUrl");
    // The first link that matches "self" wins. An element with no links always throws below.
    for (d.b.a.p link : $this$getSelfUrl.a().g()) {
      if (link.a("self")) {
        return link.c();
      }
    }
    throw new NoSuchElementException("Collection contains no element matching the predicate.");
  }

  /** Creates an Entity from a response. */
  public static final d.b.a.g_2 fromResponse(d.b.a.g_2.a $this$from, i.b0 response) {
    h.a0.d.j_2.d($this$from, "$this$from");
    h.a0.d.j_2.d(response, "response");
    i.c0 body = response.a();
    j.e_2 bodySource = null;
    if (body != null) {
      bodySource = body.d();
    }
    // Covers a missing body and a body with no source alike.
    if (bodySource == null) {
      throw new IllegalStateException("Body of the response was null.");
    }
    // The entity is always built with d.b.a.g_2.k. The receiver is only checked for null.
    return fromSource(d.b.a.g_2.k, bodySource);
  }

  /** Creates an Entity from a source of JSON. */
  public static final d.b.a.g_2 fromSource(d.b.a.g_2.a $this$from, j.e_2 source) {
    h.a0.d.j_2.d($this$from, "$this$from");
    h.a0.d.j_2.d(source, "source");
    d.h.a.c_2 reader = d.h.a.c_2.a(source);
    h.a0.d.j_2.a(reader, "JsonReader.of(source)");
    return $this$from.a(new d.b.a.v.a(reader));
  }
}
