/*
 * Top-level Android helpers cover several areas: wording of pet names, pronouns and possessives;
 * email and phone cleanup; runtime permission requests; and the picker, camera and video intents
 * that write to FileProvider-backed files. Other helpers turn content URIs into paths or cached
 * copies, read file sizes and media durations, and zip two LiveData streams. captureChooser and
 * createImageFile share state through the file-level photoFile, photoURI and currentPhotoPath,
 * which callers read once the activity result arrives. Callers are expected to request camera or
 * storage permission before starting a capture, and to keep the File returned by startCameraIntent
 * or startVideoIntent so they can read the result later.
 */
package io.miralix.common

import android.Manifest.permission.CAMERA
import android.Manifest.permission.MODIFY_AUDIO_SETTINGS
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Log
import android.util.Patterns
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.google.firebase.analytics.FirebaseAnalytics

import io.miralix.home.PetV2
import io.miralix.home.Pronoun
import io.miralix.home.Spayed_Neutered
import io.miralix.video.ui.AUDIO_CAMERA_PERMISSIONS

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime

/**
 * Callers tell results apart by these request codes in onActivityResult and
 * onRequestPermissionsResult, so two features sharing a value would receive each other's results.
 */
const val CALL_REQUEST = 80
const val CAMERA_REQUEST = 102
const val GALLERY_REQUEST = 101
const val GALLERY_VIDEO_REQUEST = 103
const val GOOGLE_APP_IMAGE = "com.google.android"
const val IMAGE_EXTENSION = ".jpg"
/**
 * startCameraIntent uses this as a prefix, so a photo taken at millisecond 1234567890123 is named
 * ".jpg1234567890123.jpg".
 */
const val IMAGE_NAME = ".jpg"
const val LIMIT_UPLOAD_SIZE_IN_MB = 25
const val PRESCRIPTION_CAMERA = 90
const val PRESCRIPTION_GALLERY = 91
const val PRESCRIPTION_PDF = 92
/**
 * Appended to "com.miralix.fuzzy" to form the FileProvider authority "com.miralix.fuzzy.provider".
 * FileProvider.getUriForFile throws IllegalArgumentException unless this matches a provider
 * declared for the app.
 */
const val PROVIDER_EXTENSION = ".provider"
const val VIDEO_NAME_EXTENSION = "video.mp4"
const val VIDEO_REQUEST = 104

/**
 * Set by createImageFile, so reading it before a successful captureChooser call throws
 * UninitializedPropertyAccessException.
 */
lateinit var currentPhotoPath: String

/**
 * Written only in this file, by captureChooser; it becomes null when the temp image file could not
 * be created.
 */
var photoFile: File? = null
    private set
/**
 * The property getter already compiles to getPhotoFile() on the JVM, so this function needs a
 * different JVM name to avoid a signature clash.
 */
@JvmName("getPhotoFile_2") fun getPhotoFile(): File? = photoFile

/**
 * Content URI that captureChooser hands to the camera as EXTRA_OUTPUT; the captured image is
 * written to the file behind it.
 */
var photoURI: Uri? = null

/**
 * On the JVM, an extension's receiver becomes its first parameter, so each plain wrapper has the
 * same signature as its extension; the _2 JvmName keeps the two static methods apart.
 */
@JvmName("isValidEmailAddress_2") fun isValidEmailAddress(value: String) = value.isValidEmailAddress()
/**
 * matches() requires the whole string to fit the pattern, so surrounding spaces make the check
 * fail.
 */
fun String.isValidEmailAddress() =
    Patterns.EMAIL_ADDRESS.matcher(this).matches()

@JvmName("reformatPhoneNumber_2") fun reformatPhoneNumber(value: String) = value.reformatPhoneNumber()
/**
 * Only dashes, spaces and parentheses are removed: "(555) 123-4567" becomes "5551234567", while
 * "+" and "." are kept.
 */
fun String.reformatPhoneNumber() =
    this
        .replace("-", "")
        .replace(" ", "")
        .replace("(", "")
        .replace(")", "")

@JvmName("possessive_2") fun possessive(value: String): String = value.possessive()
/**
 * Uses the typographic apostrophe: "Max" becomes "Max’s", and "Boots" or "BOSS" becomes "Boots’"
 * or "BOSS’".
 */
fun String.possessive(): String {
    return if (this.endsWith("s", ignoreCase = true)) {
        "$this’"
    } else
        "$this’s"
}


@JvmName("pronoun_2") fun pronoun(value: String): String = value.pronoun()
/**
 * The comparison is exact and case-sensitive, so "Female" or an empty string falls through to the
 * neutral pronoun.
 */
fun String.pronoun(): String {
    return when {
        this == "female" -> {
            Pronoun.SHE.value
        }
        this == "male" -> {
            Pronoun.HE.value
        }
        else -> {
            Pronoun.THEY.value
        }
    }
}

/**
 * Object form with the same exact matching, for sentences such as "give it to him".
 */
fun String.objectPronoun(): String {
    return when {
        this == "female" -> {
            Pronoun.HER.value
        }
        this == "male" -> {
            Pronoun.HIM.value
        }
        else -> {
            Pronoun.THEM.value
        }
    }
}

@JvmName("pronounPossessive_2") fun pronounPossessive(value: String): String = value.pronounPossessive()
/**
 * HER serves both here and in objectPronoun, because English uses one word for both roles.
 */
fun String.pronounPossessive(): String {
    return when {
        this == "female" -> {
            Pronoun.HER.value
        }
        this == "male" -> {
            Pronoun.HIS.value
        }
        else -> {
            Pronoun.THEIR.value
        }
    }
}

@JvmName("spayedOrNeutered_2") fun spayedOrNeutered(value: String): String = value.spayedOrNeutered()
/**
 * Same exact matching as pronoun; any value other than "female" or "male" gets the combined
 * wording.
 */
fun String.spayedOrNeutered(): String {
    return when {
        this == "female" -> {
            Spayed_Neutered.SPAYED.value
        }
        this == "male" -> {
            Spayed_Neutered.NEUTERED.value
        }
        else -> {
            Spayed_Neutered.SPAYED_NEUTERED.value
        }
    }
}

/**
 * Builds a readable list of names: an empty list gives "your pet", one pet gives its name, and two
 * give "A and B".
 */
fun List<PetV2>.petNamesFormatted(): String {
    return when (this.size) {
        0 -> "your pet"
        1 -> {
            this.first().name
        }
        2 -> {

            "${this[0].name} and ${this[1].name}"
        }
        else -> {
            // With limit = size - 1, joinToString appends the separator before it stops, so [A, B,
            // C] yields "A, B, " and the suffix completes it as "A, B, and C".
            this.joinToString(prefix = "", postfix = "", limit = this.size -1, truncated = "", separator = ", ") { it.name } +
                    "and ${this[this.size - 1].name}"
        }
    }
}

/**
 * The phrase must occur in text; otherwise indexOf returns -1 and setSpan rejects the out-of-range
 * start. Only the first occurrence is linked.
 */
fun makeLinks(
    text: String,
    phrase: String,
    phraseColor: Int,
    listener: View.OnClickListener
): SpannableString {
    val string = SpannableString(text)
    // The span colors and underlines the phrase and forwards taps to the caller's listener. A
    // TextView needs a movement method such as LinkMovementMethod for the taps to register.
    val linkClickable: ClickableSpan = object : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = phraseColor
            ds.isUnderlineText = true
        }

        override fun onClick(view: View) {
            listener.onClick(view)
        }
    }
    val startIndexOfLink = text.indexOf(phrase)
    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the phrase outside the link.
    string.setSpan(
        linkClickable, startIndexOfLink, startIndexOfLink + phrase.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return string
}

/**
 * The 'Z' is a quoted literal, so parsing and formatting both use the device's default zone and
 * the date fields pass through unchanged. The month loses its leading zero, and input in another
 * shape throws ParseException.
 */
fun String.toFuzzyDateFormat(): String {
    val fuzzyFormat: DateFormat = SimpleDateFormat("yyyy-M-dd")
    val fuzzyParser: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
    var theDate : Date = fuzzyParser.parse(this)

    return  fuzzyFormat.format(theDate)
}

@JvmName("isPermissionGranted_2") fun isPermissionGranted(context: Context, permission: String) = context.isPermissionGranted(permission)
/**
 * Returns true only for PERMISSION_GRANTED, so a permission that was denied or never requested
 * both give false.
 */
fun Context.isPermissionGranted(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

@JvmName("requestAudioAndCameraPermission_2") fun requestAudioAndCameraPermission(activity: Activity) = activity.requestAudioAndCameraPermission()
/**
 * The result arrives in onRequestPermissionsResult under request code AUDIO_CAMERA_PERMISSIONS.
 */
fun Activity.requestAudioAndCameraPermission() =
    ActivityCompat.requestPermissions(
        this,
        arrayOf(
            RECORD_AUDIO,
            CAMERA,
            MODIFY_AUDIO_SETTINGS
        ), AUDIO_CAMERA_PERMISSIONS
    )

@JvmName("getImagePathFromUri_2") fun getImagePathFromUri(context: Context, uri: Uri): String? = context.getImagePathFromUri(uri)
/**
 * Reads the MediaStore DATA column for the URI. It returns null when the query yields no cursor or
 * no rows, and getColumnIndexOrThrow throws if the provider lacks that column.
 */
fun Context.getImagePathFromUri(uri: Uri): String? {
    var imagePath: String? = null
    val proj = arrayOf(MediaStore.Images.Media.DATA)
    val cursor = this.contentResolver
        .query(uri, proj, null, null, null)
    cursor?.use {
        if (it.moveToFirst()) {
            val columnIndex = it.getColumnIndexOrThrow(proj[0])
            imagePath = it.getString(columnIndex)
        }
        it.close()
    }
    return imagePath
}

/**
 * Same lookup as getImagePathFromUri, for the video DATA column.
 */
fun Context.getVideoPath(uri: Uri): String? {
    var path: String? = null
    val proj = arrayOf(MediaStore.Video.Media.DATA)
    val cursor = this.contentResolver
        .query(uri, proj, null, null, null)
    cursor?.use {
        if (it.moveToFirst()) {
            val columnIndex = it.getColumnIndexOrThrow(proj[0])
            path = it.getString(columnIndex)
        }
    }
    return path
}

@JvmName("requestCameraAndGalleryPermission_2") fun requestCameraAndGalleryPermission(activity: Activity) = activity.requestCameraAndGalleryPermission()
/**
 * On API 33 and later, the media-specific permissions are requested unless the rationale check for
 * READ_EXTERNAL_STORAGE returns true; in that case, and on API 23 to 32, the legacy storage pair
 * is requested. Every branch reports under GALLERY_REQUEST.
 */
fun Activity.requestCameraAndGalleryPermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (!shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE) &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        ) {
            requestPermissions(
                arrayOf(
                    READ_MEDIA_IMAGES,
                    READ_MEDIA_VIDEO,
                    CAMERA
                ), GALLERY_REQUEST
            )
        } else {
            requestPermissions(
                arrayOf(
                    READ_EXTERNAL_STORAGE,
                    WRITE_EXTERNAL_STORAGE,
                    CAMERA
                ), GALLERY_REQUEST
            )
        }
    }
    else {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE,
                CAMERA
            ), GALLERY_REQUEST
        )
    }
}

@JvmName("startGalleryIntent_2") fun startGalleryIntent(activity: Activity, request: Int = GALLERY_REQUEST) = activity.startGalleryIntent(request)
/**
 * The picker is wrapped in a chooser, and the selected image URI comes back in onActivityResult's
 * data under the given request code.
 */
fun Activity.startGalleryIntent(request: Int = GALLERY_REQUEST) {
    val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
        type = "image/*"
    }
    val chooserIntent = Intent.createChooser(pickIntent, "Select Image")
    startActivityForResult(chooserIntent, request)
}

@JvmName("startDocumentIntent_2") fun startDocumentIntent(activity: Activity, request: Int) = activity.startDocumentIntent(request)
/**
 * ACTION_GET_CONTENT with a PDF MIME type lets any document provider supply the file; its URI
 * comes back under request.
 */
fun Activity.startDocumentIntent(request: Int) {
    val intent = Intent(Intent.ACTION_GET_CONTENT)
    intent.type = "application/pdf"
    startActivityForResult(intent, request)
}

fun Activity.startGalleryVideoIntent() {
    startActivityForResult(
        Intent(
            Intent.ACTION_PICK,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        ),
        GALLERY_VIDEO_REQUEST
    )
}

@JvmName("startCameraIntent_2") fun startCameraIntent(activity: Activity, request: Int = CAMERA_REQUEST): File = activity.startCameraIntent(request)
/**
 * The file sits in a fresh millisecond-named folder and is exposed to the camera app as a content
 * URI. The file is returned even when no camera app resolves or the user cancels, so the caller
 * should check that it exists before using it.
 */
fun Activity.startCameraIntent(request: Int = CAMERA_REQUEST): File {
    val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    val file = getPhotoFileUri("$IMAGE_NAME${Date().time}$IMAGE_EXTENSION")
    val providerFile = FileProvider.getUriForFile(this, "com.miralix.fuzzy$PROVIDER_EXTENSION", file)
    camera.putExtra(MediaStore.EXTRA_OUTPUT, providerFile)
    if (camera.resolveActivity(packageManager) != null) {
        startActivityForResult(camera, request)
    }
    return file
}

@JvmName("captureChooser_2") fun captureChooser(context: Context): Intent = context.captureChooser()
/**
 * The gallery picker is the main choice, and camera capture is added as an extra initial intent.
 * When image-file creation fails, the capture intent has no EXTRA_OUTPUT, and the camera app's own
 * default handling of a missing output applies.
 */
fun Context.captureChooser(): Intent {
    val pickIntent = Intent(
        Intent.ACTION_PICK,
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    ).apply {
        type = "image/*"
    }
    val fileIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    photoFile = try {
        createImageFile(this)
    } catch (e: IOException) {
        // error occurred while creating the File
        null
    }
    // continue only if the File was successfully created
    photoFile?.also {
        photoURI = FileProvider.getUriForFile(
            this,
            "com.miralix.fuzzy$PROVIDER_EXTENSION",
            it
        )
        fileIntent.putExtra(MediaStore.EXTRA_OUTPUT,
            photoURI
        )
    }

    val chooserIntent = Intent.createChooser(pickIntent, "Select Image").apply {
        putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(fileIntent))
    }
    return chooserIntent
}

/**
 * createTempFile inserts generated characters between the prefix and ".jpg", so two calls in the
 * same second still get distinct names. It falls back to the system temp directory when
 * getExternalFilesDir returns null.
 */
@Throws(IOException::class)
private fun createImageFile(context: Context): File {
    // Create an image file name
    val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    return File.createTempFile(
        "JPEG_${timeStamp}_", /* prefix */
        ".jpg", /* suffix */
        storageDir /* directory */
    ).apply {
        // Save a file: path for use with ACTION_VIEW intents
        currentPhotoPath = absolutePath
    }
}

/**
 * Every video is named "video.mp4", but each call creates a new millisecond-named folder, so
 * earlier recordings are not overwritten.
 */
fun Activity.startVideoIntent(): File {
    val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
    val file = getVideoFileUri(VIDEO_NAME_EXTENSION)
    val videoFile = FileProvider.getUriForFile(this, "com.miralix.fuzzy$PROVIDER_EXTENSION", file)
    intent.putExtra(MediaStore.EXTRA_OUTPUT, videoFile)
    if (intent.resolveActivity(packageManager) != null) {
        startActivityForResult(intent, VIDEO_REQUEST)
    }
    return file
}

/**
 * Despite its name, this returns a File rather than a Uri. If mkdirs fails, the failure is only
 * logged, and writing to the returned file will then fail because its parent is missing.
 */
fun Activity.getPhotoFileUri(fileName: String): File {
    // Get safe storage directory for photos
    // Use `getExternalFilesDir` on Context to access package-specific directories.
    // This way, we don't need to request external read/write runtime permissions.
    val mediaStorageDir = File(
        getExternalFilesDir(Environment.DIRECTORY_PICTURES), Date().time.toString())

    // Create the storage directory if it does not exist
    if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()){
        Log.d("CAMERA TAG", "failed to create directory")
    }

    // Return the file target for the photo based on filename
    val file = File(mediaStorageDir.path + File.separator + fileName)
    return file
}

fun Activity.getVideoFileUri(fileName: String): File {
    // Get safe storage directory for videos
    // Use `getExternalFilesDir` on Context to access package-specific directories.
    // This way, we don't need to request external read/write runtime permissions.
    val mediaStorageDir = File(
        getExternalFilesDir(Environment.DIRECTORY_MOVIES), Date().time.toString())

    // Create the storage directory if it does not exist
    if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()){
        Log.d("CAMERA TAG", "failed to create directory")
    }

    // Return the file target for the video based on filename
    val file = File(mediaStorageDir.path + File.separator + fileName)
    return file
}

@JvmName("getImageLoadingPlaceholder_2") fun getImageLoadingPlaceholder(context: Context) = context.getImageLoadingPlaceholder()
/**
 * start() begins the spinning animation right away, and the spinner keeps animating until stop()
 * is called or the drawable is dropped.
 */
fun Context.getImageLoadingPlaceholder() =
    CircularProgressDrawable(this).apply {
        strokeWidth = 5f
        centerRadius = 30f
        start()
    }

/**
 * Length in bytes as a Double, with 0.0 for a missing file, so the derived sizes divide without
 * integer truncation.
 */
val File.size
    get() = when {
        !exists() -> 0.0
        else -> length().toDouble()
    }

val File.sizeInKb
    get() = size / 1024

/**
 * Example: 1,572,864 bytes gives 1536.0 KB, which gives 1.5 MB.
 */
val File.sizeInMb
    get() = sizeInKb / 1024

@JvmName("getMediaDuration_2") fun getMediaDuration(file: File, context: Context): String = file.getMediaDuration(context)
/**
 * MediaPlayer.create returns null when it cannot open the media, which gives "00:00". Minutes do
 * not wrap at an hour: 3,725,000 ms gives 62 minutes and 3725 % 60 = 5 seconds, so "62:05".
 */
fun File.getMediaDuration(context: Context): String{
    val mp: MediaPlayer? = MediaPlayer.create(context, Uri.parse(this.absolutePath))
    val duration: Int = mp?.duration ?: 0
    // Releasing frees the native player resources as soon as the duration has been read.
    mp?.release()
    return java.lang.String.format(
        "%02d:%02d",
        TimeUnit.MILLISECONDS.toMinutes(duration.toLong()),
        TimeUnit.MILLISECONDS.toSeconds(duration.toLong()) % 60
    )
}

@JvmName("getImagePathFromInputStreamUri_2") fun getImagePathFromInputStreamUri(context: Context, uri: Uri): String? = context.getImagePathFromInputStreamUri(uri)
/**
 * Copies the URI's content into the external cache under the last segment of its path and returns
 * the copy's path. It returns null when the URI has no authority or when opening or copying fails.
 * A second URI with the same last segment overwrites the earlier copy.
 */
fun Context.getImagePathFromInputStreamUri(uri: Uri): String? {
    var inputStream: InputStream? = null
    var filePath: String? = null
    val fileName: String? = if (uri.path != null) {
        uri.path?.substring(uri.path?.lastIndexOf("/")!! + 1)
    } else null

    if (uri.authority != null) {
        try {
            inputStream = contentResolver.openInputStream(uri) // context needed
            val photoFile = inputStream?.let { createTemporalFileFrom(this, it, fileName.toString()) }
            filePath = photoFile!!.path

        } catch (e: FileNotFoundException) {
        } catch (e: IOException) {
        } finally {
            try {
                // Closing happens in finally, so the stream is released whether the copy succeeded
                // or failed.
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
    return filePath
}


@Throws(IOException::class)
private fun createTemporalFileFrom(context: Context, inputStream: InputStream, fileName: String): File {
    var read: Int
    val buffer = ByteArray(8 * 1024)
    val targetFile = createTemporalFile(context, fileName)
    val outputStream: OutputStream = FileOutputStream(targetFile)
    try {
        while (inputStream.read(buffer).also { read = it } != -1) {
            outputStream.write(buffer, 0, read)
        }
        outputStream.flush()
    } finally {
        try {
            outputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return targetFile
}

/**
 * Cached copies live in the app's external cache, which the system may clear.
 */
private fun createTemporalFile(context: Context, fileName: String) =
    File(context.externalCacheDir, fileName)

/**
 * Logs a single analytics event named "smooch", carrying the given text in a "label" parameter.
 */
fun Context.fireSmoochEvent(event: String) {
    val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    val bundle = Bundle().apply {
        putString("label", event)
    }
    firebaseAnalytics.logEvent("smooch", bundle)
}

@JvmName("startingPosition_2") fun startingPosition(value: String, query: String) = value.startingPosition(query)
/**
 * Returns -1 when query does not occur in the string.
 */
fun String.startingPosition(query: String) =
    indexOf(query)

@JvmName("endingPosition_2") fun endingPosition(value: String, query: String) = value.endingPosition(query)
/**
 * Returns the exclusive end index, for use with setSpan. When query is absent, the result is
 * query.length - 1: "abc".endingPosition("xy") gives 1.
 */
fun String.endingPosition(query: String) =
    indexOf(query) + query.length

/**
 * The argument goes in front of the timestamp. Calls made in the same millisecond with the same
 * argument return equal ids.
 */
fun randomEpoxyId(suffix: String = "") =
    "$suffix${DateTime.now()}"

@JvmName("isNotBlankOrEmpty_2") fun isNotBlankOrEmpty(text: CharSequence) = text.isNotBlankOrEmpty()
/**
 * isNotBlank already implies length > 0, so the second check never changes the result.
 */
fun CharSequence.isNotBlankOrEmpty() =
    isNotBlank() && length > 0

@JvmName("isNotNullOrEmpty_2") fun isNotNullOrEmpty(text: CharSequence?) = text.isNotNullOrEmpty()
/**
 * A null receiver returns false; otherwise it behaves like isNotBlankOrEmpty.
 */
fun CharSequence?.isNotNullOrEmpty() =
    this != null && isNotBlank() && length > 0

/**
 * Emits a pair when either source emits a non-null value while the other already holds a non-null
 * value, pairing each emission with the other's latest value rather than matching them one-to-one.
 * Nothing is emitted until both have values, and the sources are observed only while the result
 * has an active observer.
 */
fun <A, B> LiveData<A>.zipWith(stream: LiveData<B>): LiveData<Pair<A, B>> =
    MediatorLiveData<Pair<A, B>>().apply {
        addSource(this@zipWith) {
            if (it != null && stream.value != null)
                value = it to stream.value!!
        }
        addSource(stream) {
            if (it != null && this@zipWith.value != null)
                value = this@zipWith.value!! to it
        }
    }
