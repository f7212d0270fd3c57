/*
 * A view model that receives a client config, a cloud switch and an HTTP helper through its
 * constructor and declares no further members.
 */
package app.viewmodel

import app.common.utils.HttpUtil
import app.start.config.ClientConfig
import app.debug.settings.GeneralCloudSwitch
import com.tencent.start.di.InstanceCollection
import org.koin.core.KoinComponent

class ServiceConfigViewModel(
    val instance: InstanceCollection,
    val url: ClientConfig,
    private val generalCloudSwitch: GeneralCloudSwitch,
    val httpUtil: HttpUtil
) : StartViewModel(instance), KoinComponent
