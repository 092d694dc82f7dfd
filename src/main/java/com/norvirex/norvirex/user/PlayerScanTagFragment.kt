/*
 * Shows the signed-in user's scan tag (name, a role summary, a profile photo and a QR code) and
 * lets the user share it or save it to external storage as an image. onViewCreated fills the views
 * and wires two buttons. Each button sets the saveImage flag, hides both buttons and calls
 * requestStorageAndSave, which either goes straight to saveOrShareQrCode or waits for a permission
 * dialog and onRequestPermissionsResult first. saveOrShareQrCode reads the flag and renders
 * rtlScanView through captureScanView. Because the flag is set before the permission round trip,
 * the later callback still knows which action was chosen.
 */
package com.norvirex.norvirex.user

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norvirex.android.util.AppUtils
import com.norvirex.android.view.Button
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import net.glxn.qrgen.android.QRCode
import java.io.File
import java.io.FileOutputStream

class PlayerScanTagFragment : Fragment() {

    companion object {
        private const val EXTRA_IS_PLAYER = "isPlayer"
        private const val PERMISSION_REQUEST_CODE = 102
        private const val QR_CODE_NAME = "qr-code"
    }

    /**
     * Only set from the hosting activity's intent. When false, the layout keeps its default
     * content and the share button keeps its layout text.
     */
    private var playerMode = false
    /**
     * Chooses the branch in saveOrShareQrCode: true writes a file to storage, false opens the
     * share sheet. It must be set before requestStorageAndSave runs.
     */
    private var saveImage = false

    fun setSaveImage(saveImage: Boolean) {
        this.saveImage = saveImage
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.activity_view_scan_tag, container, false)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupScanTagView runs first, so the title text that later names the saved file is
        // already filled in when the listeners can fire.
        setupScanTagView()
        setupClickListeners()
    }

    private fun setupScanTagView() {
        // The close and share icons in this layout are hidden. This screen uses its own buttons
        // instead.
        requireView().findViewById<SquaredImageView>(R.id.ivFullScreenClose).visibility = View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareScanTag).visibility = View.GONE

        // The extra is read only if it is present, and extras!! relies on that check.
        if (activity!!.intent.hasExtra(EXTRA_IS_PLAYER))
            playerMode = activity!!.intent.extras!!.getBoolean(EXTRA_IS_PLAYER, false)

        if (playerMode) {
            val user = NorviRex.getInstance().getCurrentUser()
            requireView().findViewById<TextView>(R.id.tvScanTagTitle).setText(user.name)
            // Builds a comma-joined summary from role, batting hand and bowling type, skipping
            // empty parts. For example, role "", hand "Left" and bowling "Spin" give "Left, Spin",
            // with no leading comma.
            var playerRole = ""
            if (user.playerRole.length > 0)
                playerRole = user.playerRole
            if (user.battingHand.length > 0) {
                if (playerRole.length > 0)
                    playerRole = playerRole + ", " + user.battingHand
                else
                    playerRole = user.battingHand
            }
            if (user.bowlingType.length > 0) {
                if (playerRole.length > 0)
                    playerRole = playerRole + ", " + user.bowlingType
                else
                    playerRole = user.bowlingType
            }
            requireView().findViewById<TextView>(R.id.tvScanTagMobile).setText(playerRole)
            // With no photo path, the placeholder is shown. Otherwise AppUtils.loadImage fills
            // imgPlayer with the arguments exactly as given.
            if (AppUtils.isEmptyString(user.profilePhoto)) {
                requireView().findViewById<CircleImageView>(R.id.imgPlayer)
                    .setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(
                    activity!!,
                    user.profilePhoto,
                    requireView().findViewById(R.id.imgPlayer),
                    false,
                    false,
                    -1,
                    false,
                    null,
                    "m",
                    "user_profile/"
                )
            }
            // The QR payload comes from AppUtils.buildQrCodeText with the "player" type, user id
            // and name. The image is set only when a bitmap is returned.
            val bitmap: Bitmap? = QRCode.from(AppUtils.buildQrCodeText("player", user.userId, user.name)).bitmap()
            if (bitmap != null)
                requireView().findViewById<ImageView>(R.id.ivQrCode).setImageBitmap(bitmap)
            requireView().findViewById<Button>(R.id.btnScanATag)
                .setText(getString(R.string.share_my_tag))
        }

    }

    private fun setupClickListeners() {
        requireView().findViewById<Button>(R.id.btnScanATag).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                // Both listeners hide the buttons before the save or share flow. The flow shows
                // them again when it finishes, fails or is declined.
                setSaveImage(false)
                showActionButtons(false)
                requestStorageAndSave()
            }

        })
        requireView().findViewById<TextView>(R.id.tvSaveToGallery).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                // Same flow as the share button, but the flag makes saveOrShareQrCode write a file
                // instead.
                setSaveImage(true)
                showActionButtons(false)
                requestStorageAndSave()
            }

        })
    }

    private fun showActionButtons(show: Boolean) {
        requireView().findViewById<TextView>(R.id.tvSaveToGallery).visibility =
            if (show) View.VISIBLE else View.GONE
        requireView().findViewById<Button>(R.id.btnScanATag).visibility =
            if (show) View.VISIBLE else View.GONE
    }

    //Storage permission is needed before the QR code image is saved or shared
    private fun requestStorageAndSave() {
        // Below API 23, the permission is granted at install time, so no runtime check is done.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            saveOrShareQrCode()
        } else if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            //You have permission do what you want
            saveOrShareQrCode()
        } else {
            // A custom explanation dialog appears before the system prompt. Only the positive
            // button starts the actual permission request, and the negative button just restores
            // the action buttons.
            AppUtils.showPermissionDialog(activity!!, R.drawable.files_graphic, getString(R.string.permission_title),
                getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), object : View.OnClickListener {

                    override fun onClick(view: View) {
                        when (view.id) {
                            // These ids are matched from a different R class than the rest of the
                            // fragment, since the dialog's buttons come from that package.
                            com.norvirex.superdad.R.id.btnNegative -> {
                                showActionButtons(true)
                            }
                            com.norvirex.superdad.R.id.btnPositive -> {
                                requestPermissions(
                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    PERMISSION_REQUEST_CODE
                                )
                            }
                        }
                    }
                })
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Other request codes are ignored. The outcome is read from the current permission state
        // rather than from grantResults.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                saveOrShareQrCode()
            } else {
                showActionButtons(true)
                AppUtils.showToast(
                    activity!!,
                    getString(R.string.permission_not_granted),
                    Toast.LENGTH_LONG,
                    false
                )
            }
        }
    }

    private fun saveOrShareQrCode() {
        try {
            if (saveImage) {
                // The folder is <external storage>/<package name>/qr-code/, created by mkdirs if
                // it is missing.
                var fileName: String = activity!!.packageName + File.separator + QR_CODE_NAME
                //Create directory
                val newFolder = File(
                    Environment.getExternalStorageDirectory()
                        .toString() + File.separator + fileName + File.separator
                )
                // The file name is built from the title shown on screen, lowercased, with spaces
                // turned into hyphens, plus the current time in milliseconds. For example, title
                // "Club Star" gives "qr-code-club-star-1700000000000.jpg".
                val dest =
                    ((((((QR_CODE_NAME + "-") + requireView().findViewById<TextView>(
                        R.id.tvScanTagTitle
                    ).text.toString().replace(" ", "-").toLowerCase())) + "-") + System.currentTimeMillis()) + ".jpg")

                newFolder.mkdirs()
                val file = File(newFolder, dest)
                // The millisecond suffix makes a clash unlikely, but any existing file with the
                // same name is removed before writing.
                if (file.exists())
                    file.delete()

                val out = FileOutputStream(file)
                val b = captureScanView()
                if (b == null)
                    return
                b!!.compress(Bitmap.CompressFormat.PNG, 60, out)
                out.flush()
                out.close()
                // The file is made world-readable and then passed to AppUtils.addImageToGallery.
                file.setReadable(true, false)
                AppUtils.addImageToGallery(activity!!, file)

                AppUtils.showToast(
                    activity!!,
                    getString(R.string.image_saved_successfully),
                    2,
                    false
                )
            } else {
                // The rendered bitmap is handed to the bottom sheet. The arguments below set the
                // MIME type, title, message text and content labels that the sheet reads by these
                // keys.
                val dialog: ShareBottomSheetFragment =
                    ShareBottomSheetFragment.newInstance(captureScanView())
                val args: Bundle = Bundle()
                args.putString(
                    "extra_share_type",
                    "image/*"
                )
                args.putString("dialog_title", "Share via")
                args.putString(
                    "extra_share_text",
                    getString(R.string.share_player_scan_msg)
                )
                args.putBoolean("extra_is_share", true)
                args.putString(
                    "extra_share_content_type",
                    "Player Scan Tag"
                )
                args.putString("extra_share_content_name", "")
                // The arguments are set after newInstance, so any arguments that newInstance
                // itself set would be replaced by this bundle.
                dialog.setArguments(args)
                dialog.show(requireFragmentManager(), dialog.tag)
            }
            // This runs after both branches succeed. The catch block restores the buttons on
            // failure as well.
            showActionButtons(true)
        } catch (e: Exception) {
            e.printStackTrace()
            showActionButtons(true)
        }
    }

    // Renders the scan tag layout into a bitmap
    private fun captureScanView(): Bitmap? {
        try {
            // The bitmap matches rtlScanView's current laid-out size. If the view has not been
            // measured, its width or height is 0, createBitmap throws, and the catch returns null.
            val b = Bitmap.createBitmap(
                requireView().findViewById<RelativeLayout>(R.id.rtlScanView)!!.width,
                requireView().findViewById<RelativeLayout>(R.id.rtlScanView)!!.height,
                Bitmap.Config.ARGB_8888
            )
            val c = Canvas(b)
            // draw renders the view hierarchy into the bitmap through the canvas, without changing
            // what is on screen.
            requireView().findViewById<RelativeLayout>(R.id.rtlScanView)?.draw(c)
            return b
        } catch (e: Exception) {
            e.printStackTrace()
            showActionButtons(true)
            return null
        }
    }
}
