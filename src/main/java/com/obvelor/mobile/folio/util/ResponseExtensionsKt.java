/*
 * Turns HTTP requests and responses into Entity objects. fromRequest runs the call on subscription
 * and passes a successful response to fromResponse. That method takes the body's source and hands
 * it to fromSource, where the Entity companion parses a Moshi JsonReader wrapped in a TokenReader.
 * getSelfUrl separately reads the link that matches self from an already parsed FieldEntity.
 */
package com.obvelor.mobile.folio.util;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.obvelor.ksiren.Entity;
import com.obvelor.ksiren.FieldEntity;
import com.obvelor.ksiren.Link;
import com.obvelor.ksiren.json.TokenReader;
import com.squareup.moshi.JsonReader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;

import java.util.NoSuchElementException;

/**
 * Extension functions for reading entities from responses.
 */
public final class ResponseExtensionsKt {
  /** Executes the request and emits the entity read from its response. */
  public static final Observable<Entity> fromRequest(Entity.Companion $this$from,
      final Request request, final OkHttpClient client) {
    Intrinsics.checkNotNullParameter($this$from, "$this$from");
    Intrinsics.checkNotNullParameter(request, "request");
    Intrinsics.checkNotNullParameter(client, "client");
    // The call runs synchronously on whichever thread subscribes, once for each subscription;
    // nothing is sent before subscribe.
    Observable<Entity> observable = Observable.create(new ObservableOnSubscribe<Entity>() {
      @Override public void subscribe(ObservableEmitter<Entity> subscriber) {
        Intrinsics.checkNotNullParameter(subscriber, "subscriber");
        try {
          Response httpResponse = FirebasePerfOkHttpClient.execute(client.newCall(request));
          Intrinsics.checkNotNullExpressionValue(httpResponse, "response");
          if (httpResponse.isSuccessful()) {
            Entity entity;
            // The response is closed in finally whether parsing succeeds or throws, and before the
            // entity is emitted, so the body is fully read first.
            try {
              entity = fromResponse(Entity.Companion, httpResponse);
            } finally {
              httpResponse.close();
            }
            subscriber.onNext(entity);
          } else {
            // For a status outside 200 to 299 the error carries the body text, or null if there is
            // no body, plus the HTTP status code.
            ResponseBody body = httpResponse.body();
            subscriber.onError(new CodedArgumentException("Response unsuccessful: " + (body != null ? body
                .string() : null), httpResponse.code()));
          }
          subscriber.onComplete();
        } catch (Throwable e) {
          subscriber.onError(e);
        }
      }
    });
    Intrinsics.checkNotNullExpressionValue(observable, "Observable.create<Entity…nError(e)\n        }\n    }");
    return observable;
  }

  /**
   * Retrieves the self-url of an element.
   *
   * @throws NoSuchElementException if there is no self-url on the element.
   */
  public static final String getSelfUrl(FieldEntity $this$getSelfUrl) {
    Intrinsics.checkNotNullParameter($this$getSelfUrl, "$this$getSelfUrl");
    // Returns the href of the first link that matches self, so the order of the links list decides
    // the result when several match.
    for (Link link : $this$getSelfUrl.getFieldData().getLinks()) {
      if (link.matches("self")) {
        return link.getHref();
      }
    }
    throw new NoSuchElementException("Collection contains no element matching the predicate.");
  }

  /** Creates an Entity from a response. */
  public static final Entity fromResponse(Entity.Companion $this$from, Response response) {
    Intrinsics.checkNotNullParameter($this$from, "$this$from");
    Intrinsics.checkNotNullParameter(response, "response");
    ResponseBody body = response.body();
    BufferedSource bodySource = null;
    if (body != null) {
      bodySource = body.source();
    }
    if (bodySource == null) {
      throw new IllegalStateException("Body of the response was null.");
    }
    // The entity is always built with Entity.Companion. The receiver is only checked for null.
    return fromSource(Entity.Companion, bodySource);
  }

  /** Creates an Entity from a source of JSON. */
  public static final Entity fromSource(Entity.Companion $this$from, BufferedSource source) {
    Intrinsics.checkNotNullParameter($this$from, "$this$from");
    Intrinsics.checkNotNullParameter(source, "source");
    // Moshi reads straight from the buffered source; the source is not closed in this method, so
    // the caller owns it.
    JsonReader reader = JsonReader.of(source);
    Intrinsics.checkNotNullExpressionValue(reader, "JsonReader.of(source)");
    return $this$from.fromReader(new TokenReader(reader));
  }
}
