/*
 * Turns a camera snapshot into an action. startScan asks any camera app for a picture, and
 * onActivityResult takes the small bitmap that app returns. decode reads a QR code from it with
 * ZXing, and onTagScanned parses the text as JSON and dispatches on the scan type read in
 * onCreate. A failed or cancelled shot closes a scan-only screen but leaves the tag screen open
 * for another try. Only a fresh onCreate starts a scan or adds the tag fragment, so a rotation
 * repeats neither.
 */
package com.norvirex.norvirex.user

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.team.AddPlayerOrTeamDialogFragment
import org.json.JSONObject

/**
 * Scans a player's or team's QR tag, the text AppUtils.buildQrCodeText makes (type, id, name),
 * from a photo taken with the device's camera app, and acts on it by the caller's
 * "barcodeScanType": "addPlayer" and "addTeam" confirm the scanned player or team in
 * AddPlayerOrTeamDialogFragment, which hands it back to the caller ("Selected Player" /
 * "Selected Team"); "globalScan" opens the scanned player's profile. With "isPlayer" the screen
 * shows the user's own tag (PlayerScanTagFragment) and scans from its menu; otherwise it scans at
 * once.
 */
class BarcodeScannerActivityKt : BaseActivity() {

    companion object {
        /**
         * Serves as both the camera request code and the menu item id, so one constant ties the
         * menu to the result.
         */
        private const val REQUEST_SCAN = 301
    }

    private var scanType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scanType = intent.getStringExtra("barcodeScanType")
        // The tag fragment is added only on a fresh start; after recreation the FragmentManager
        // restores it.
        if (intent.getBooleanExtra("isPlayer", false)) {
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, PlayerScanTagFragment()).commit()
            }
        } else if (savedInstanceState == null) {
            startScan()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, REQUEST_SCAN, Menu.NONE, R.string.scan_a_tag)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == REQUEST_SCAN) {
            startScan()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun startScan() {
        val capture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // With no app able to take pictures the intent cannot start, so a toast is shown instead.
        if (capture.resolveActivity(packageManager) != null) {
            startActivityForResult(capture, REQUEST_SCAN)
        } else {
            AppUtils.showToast(this, getString(R.string.scan_tag_no_camera), 3, false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_SCAN) {
            return
        }
        // The camera app's thumbnail from the "data" extra, or null when it returned none.
        val photo = data?.extras?.get("data") as? Bitmap
        if (resultCode == RESULT_OK && photo != null) {
            onTagScanned(decode(photo))
        } else if (!intent.getBooleanExtra("isPlayer", false)) {
            // Nothing was scanned on a screen that only scans: back to the caller.
            finish()
        }
    }

    /** The text of the QR code in the photo, or null when it holds none. */
    private fun decode(photo: Bitmap): String? {
        // One ARGB int per pixel, the layout RGBLuminanceSource expects; a 160×120 thumbnail gives
        // 19,200 ints.
        val pixels = IntArray(photo.width * photo.height)
        photo.getPixels(pixels, 0, photo.width, 0, 0, photo.width, photo.height)
        return try {
            val source = RGBLuminanceSource(photo.width, photo.height, pixels)
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: Exception) {
            null
        }
    }

    fun onTagScanned(text: String?) {
        // A null text becomes "", which JSONObject rejects, so null and non-JSON text both end as
        // a null tag and id 0.
        val tag = try {
            JSONObject(text ?: "")
        } catch (e: Exception) {
            null
        }
        val type = tag?.optString("type")
        // optInt gives 0 for a missing or non-numeric id, so 0 means no usable tag.
        val id = tag?.optInt("id") ?: 0
        // For example, {"type":"team","id":7} on an addPlayer scan reaches only the last branch
        // and shows the invalid toast. The same tag on a global scan does too, since only player
        // tags open a profile.
        when {
            id == 0 -> AppUtils.showToast(this, getString(R.string.scan_tag_invalid), 3, false)
            scanType == "addPlayer" && type == "player" -> confirm("player", "playerId", id)
            scanType == "addTeam" && type == "team" -> confirm("team", "teamId", id)
            scanType != "addPlayer" && scanType != "addTeam" && type == "player" ->
                AppUtils.openPlayerProfile(this, id, null, null)
            else -> AppUtils.showToast(this, getString(R.string.scan_tag_invalid), 3, false)
        }
    }

    private fun confirm(playerOrTeam: String, idKey: String, id: Int) {
        val args = Bundle()
        args.putString("isPlayerOrTeam", playerOrTeam)
        args.putInt(idKey, id)
        // A team the caller sent is passed on to the dialog unchanged.
        val team: Team? = intent.getParcelableExtra("team_name")
        if (team != null) {
            args.putParcelable("team_name", team)
        }
        args.putBoolean("isFinishActivity", true)
        val dialog = AddPlayerOrTeamDialogFragment.newInstance()
        dialog.arguments = args
        dialog.show(supportFragmentManager, "scanned_tag")
    }
}
