package com.mitavo.packsforminecraft.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SkinViewModel : ViewModel() {

    private var countYandexJob = 0
    private var jobYandexAlready = false
    private val jobYandex = SupervisorJob()
    // Ticks run on the main thread, as start and stop do, so they share the fields safely.
    private val scope = CoroutineScope(Dispatchers.Main + jobYandex)
    val jobYandexRecreate = MutableLiveData(countYandexJob)

    val newLoadNativeYandex = SingleLiveEvent<Boolean>()

    private var isActiveJobYandex: Boolean = true
    // The chain's pending tick, so a start while it runs does not begin a second chain.
    private var tickYandex: Job? = null
    fun startYandexJob() {
        isActiveJobYandex = true
        if (jobYandexAlready && tickYandex?.isActive != true) startYandexNativeJobExtra()
    }

    // Ticks every 10 ms; after 1200 ticks the counter resets and a new native ad load is requested.
    private fun startYandexNativeJobExtra() {
        tickYandex = scope.launch {
            delay(10)
            countYandexJob++
            jobYandexRecreate.postValue(countYandexJob)
            // 120 * 10 ticks of at least 10 ms each, so a new native load is requested no sooner
            // than about 12 s after the countdown starts.
            if (countYandexJob >= 120 * 10) {
                jobYandexAlready = false
                countYandexJob = 0
                jobYandexRecreate.postValue(countYandexJob)
                newLoadNativeYandex.postValue(true)
            } else {
                // Each tick launches the next one. Once stopYandexJob clears the flag the chain
                // ends, but jobYandexAlready stays true, so startYandexJob resumes from the
                // current count.
                if (isActiveJobYandex) startYandexNativeJobExtra()
            }
        }
    }

    fun startYandexNativeJob() {
        // A call while a countdown is already pending does nothing.
        if (!jobYandexAlready) {
            jobYandexAlready = true
            startYandexNativeJobExtra()
        }
    }

    fun stopYandexJob() {
        isActiveJobYandex = false
    }

    override fun onCleared() {
        scope.cancel()
    }
}
