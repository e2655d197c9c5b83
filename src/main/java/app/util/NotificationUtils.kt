/*
 * Reads a push message's data map into a ContractInfo and posts a tappable notification that opens
 * a given intent. showNotification ties its channel to the app version name, so on Android 8 and
 * later each release creates one new channel. It also uses the current time both as the
 * notification id and as the intent action, so successive notifications stay separate.
 */
package app.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import base.device.info.AppVersionUtils
import app.model.ContractInfo
import com.google.firebase.messaging.RemoteMessage
import com.hms.constructionsitemng.R
import org.json.JSONObject

object NotificationUtils {

    private val TAG = NotificationUtils::class.java.simpleName

    /**
     * Unlike parseBundle, a missing key stays a Kotlin null here and no field is required, so a
     * message without these keys still yields a ContractInfo.
     */
    fun parseRemoteMessage(remoteMessage: RemoteMessage): ContractInfo? {
        val dataParsed: Map<String, String?> = remoteMessage.data
        val resultJson = JSONObject(dataParsed)

        try {
            val entityIds = if (resultJson.has("entityId")) resultJson.get("entityId").toString() else null
            val entityCode = if (resultJson.has("entityCode")) resultJson.get("entityCode").toString() else null
            val projectId = if (resultJson.has("projectId")) resultJson.get("projectId").toString() else null
            val contractId = if (resultJson.has("contractId")) resultJson.get("contractId").toString() else null
            val notificationId = if (resultJson.has("notificationId")) resultJson.get("notificationId").toString() else null
            val contractCode = if (resultJson.has("contractCode")) resultJson.get("contractCode").toString() else null
            val contractName = if (resultJson.has("contractName")) resultJson.get("contractName").toString() else null

            // Same comma split as the bundle path; skipped when entityId is absent.
            val entityIdArr = entityIds?.split(",")

            val notificationData = ContractInfo()
            notificationData.setEntityId(entityIdArr)
            notificationData.setEntityCode(entityCode)
            notificationData.setProjectId(projectId)
            notificationData.setContractId(contractId)
            notificationData.setNotificationId(notificationId)
            notificationData.setContractCode(contractCode)
            notificationData.setContractName(contractName)

            return notificationData
        } catch (e: Exception) {
            return null
        }
    }

    fun showNotification(context: Context, title: String, body: String, intent: Intent) {
        if (title.isEmpty() || body.isEmpty()) {
            return
        }

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Truncating milliseconds to Int still gives a different id for calls made in different
        // milliseconds, so new notifications add rather than replace.
        val notifyID = System.currentTimeMillis().toInt()
        val versionName = AppVersionUtils.getVersionName()
        val channelId = "id$versionName"
        val channelName = versionName
        val channelDescription = "description$versionName"

        // A fresh action makes this Intent differ from earlier ones, so with request code 0 and
        // FLAG_UPDATE_CURRENT a new PendingIntent is created instead of overwriting the extras
        // held by notifications already shown.
        intent.action = System.currentTimeMillis().toString()
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        var builder: NotificationCompat.Builder

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created once per id; after that its stored importance and vibration
            // settings govern how notifications appear, not the builder calls below.
            val notificationChannel = manager.getNotificationChannel(channelId)
            if (notificationChannel == null) {
                val importance = NotificationManager.IMPORTANCE_HIGH
                val chanel = NotificationChannel(channelId, channelName, importance)
                chanel.description = channelDescription
                chanel.enableVibration(true)
                chanel.lightColor = Color.YELLOW
                chanel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
                manager.createNotificationChannel(chanel)
            }
            builder = NotificationCompat.Builder(context, channelId)
            builder.setContentTitle(title)
            builder.setContentText(body)
            builder.setSmallIcon(R.drawable.ic_company)
            // -1 turns on all defaults: sound, vibration and lights.
            builder.setDefaults(-1)
            builder.setAutoCancel(true)
            builder.setContentIntent(pendingIntent)
            builder.setTicker(title)
            builder.setVibrate(longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400))
        } else {
            // Before Android 8 there are no channels, so priority 1 (high) is set on the builder
            // instead to give the same prominence.
            builder = NotificationCompat.Builder(context)
            builder.setContentTitle(title)
            builder.setContentText(body)
            builder.setSmallIcon(R.drawable.ic_company)
            builder.setDefaults(-1)
            builder.setAutoCancel(true)
            builder.setContentIntent(pendingIntent)
            builder.setTicker(title)
            builder.setVibrate(longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400))
            builder.setPriority(1)
        }

        manager.notify(notifyID, builder.build())
    }

}
