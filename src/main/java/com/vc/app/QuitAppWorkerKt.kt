/*
 * Waits a set time in a WorkManager coroutine worker, then asks the engine to stop its managers,
 * and reports failure if that call throws. makeRequest stores the wait in the shared companion
 * field and also puts it into the request's input data.
 */
package com.vc.app

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import com.vc.model.VCEngine
import kotlinx.coroutines.delay

class QuitAppWorkerKt(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    companion object {
        const val TAG = "QuitAppWorkerKt"
        const val QUIT_SHORT_DELAY = 5 * 1000L
        const val QUIT_LONG_DELAY = 25 * 1000L
        private const val KEY_DELAY = "quit_delay"
        /**
         * Shared by every request. Each request also carries its own wait in its input data,
         * which doWork reads when it runs.
         */
        private var delay = QUIT_LONG_DELAY

        fun getDelay(): Long = delay

        fun setDelay(delay: Long) {
            this.delay = delay
        }

        fun makeRequest(delay: Long): OneTimeWorkRequest{
            setDelay(delay)
            return OneTimeWorkRequestBuilder<QuitAppWorkerKt>().addTag(TAG)
                .setInputData(Data.Builder().putLong(KEY_DELAY, delay).build()).build()
        }
    }

    override suspend fun doWork(): Result {
        // The shared delay is used only when the input data lacks the key, which does not happen
        // for requests built by makeRequest.
        delay(inputData.getLong(KEY_DELAY, getDelay()))
        return try {
            VCEngine.safeStopManagers()
            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }
    }
}
