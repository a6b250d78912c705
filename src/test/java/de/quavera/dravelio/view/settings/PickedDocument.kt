package de.quavera.dravelio.view.settings

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.IntentFilter
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A documents provider of the system, as far as the file picker's answer needs one: one document, kept in [file].
 * (Robolectric's content resolver queries a provider in the form a DocumentsProvider refuses.)
 */
class PickedDocument : ContentProvider() {

    /**
     * Set by register(); openFile on an instance that was not registered throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var file: File

    override fun onCreate() = true

    // what DocumentFile asks of the document: its type
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) =
        MatrixCursor(arrayOf(DocumentsContract.Document.COLUMN_MIME_TYPE)).apply { addRow(arrayOf("application/zip")) }

    /**
     * The caller's mode string, such as "w", is passed to parseMode, so the report is written
     * straight into [file].
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))

    override fun getType(uri: Uri) = "application/zip"

    /**
     * Insert, delete and update are never needed for the one document, so they change nothing.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    companion object {
        /** Registers the provider for [file] as a documents provider of the system; returns its document's URI. */
        fun register(file: File): Uri {
            val info = ProviderInfo().apply {
                authority = "de.quavera.dravelio.test.documents"
                packageName = RuntimeEnvironment.getApplication().packageName
                name = PickedDocument::class.java.name
            }
            // The provider is created for this authority, and [file] is set on that same instance.
            Robolectric.buildContentProvider(PickedDocument::class.java).create(info).get().file = file
            // the system's documents providers are the providers that answer this intent
            shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
                addOrUpdateProvider(info)
                // Without this filter the provider would not count as one of the system's
                // documents providers.
                addIntentFilterForProvider(ComponentName(info.packageName, info.name), IntentFilter(DocumentsContract.PROVIDER_INTERFACE))
            }
            // The document id is never checked; every URI of this authority opens the same file.
            return DocumentsContract.buildDocumentUri(info.authority, "report")
        }
    }
}
