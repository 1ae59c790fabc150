/*
 * Background work that takes a push token from the TOKEN input key, which MessagingService
 * supplies, sends it to the API, and turns the server's acknowledgement into the work result.
 */
package org.ixdatec.postcards.services.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.rxjava3.RxWorker;

import io.reactivex.rxjava3.core.Single;

import org.ixdatec.postcards.data.api.dto.AckDto;

import unnamed.SpsApi;

public class FcmTokenWorker extends RxWorker {
  public final SpsApi api;

  public FcmTokenWorker(
      final Context appContext,
      final WorkerParameters params,
      final SpsApi api) {
    super(appContext, params);
    this.api = api;
  }

  /**
   * Sends the token the work was given and ends with the server's answer.
   */
  @Override
  public Single<ListenableWorker.Result> createWork() {
    return api.updatePushToken(getInputData().getString("TOKEN")).map(FcmTokenWorker::toWorkerResult);
  }

  /**
   * A true ack gives success and a false one gives failure, which WorkManager does not retry.
   */
  public static ListenableWorker.Result toWorkerResult(
      final AckDto ack) {
    return ack.getAck()
        ? ListenableWorker.Result.success()
        : ListenableWorker.Result.failure();
  }
}
