/*
 * Stores lists of serializable tutorial objects as numbered files in a folder under the app's
 * external files directory, and reads them back. saveTutorials clears old files for a name, then
 * writes one Java-serialized file per item. refresh reads every file in the folder in index order
 * and, when the count fits the indices, rewrites them under the temporary name. removeDirectory
 * deletes files by name match, and every public call returns a Result rather than throwing.
 */
package app.tutorials

import android.content.Context
import app.config.TutorialConfig
import app.lifecycle.AppLifecycleTracker
import java.io.File
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CacheDirectoryProvider {

    val context: Context
    val dirName: String
    val tmpDirName: String

    constructor(context: Context, config: TutorialConfig) {
        this.context = context
        dirName = context.packageName
        tmpDirName = config.tmpDirName
    }

    constructor() {
        // Throws if the lifecycle tracker has no instance yet, so this constructor needs the
        // tracker to be set up first.
        context = requireNotNull(AppLifecycleTracker.instance).getLocalizedContext()
        dirName = "tutorials_lib"
        tmpDirName = "tmp_tutorials_lib"
    }

    /**
     * Fails when the external files directory is unavailable or the folder cannot be created; an
     * existing folder is reused.
     */
    fun getStorageDirectory() = kotlin.runCatching {
        File("${requireNotNull(context.getExternalFilesDir(null)?.path) { "BasePath is null" }}${File.separator}${dirName}")
            .apply {
                if (!exists() && !mkdirs()) {
                    throw IllegalStateException("Directory does not exists" )
                }
            }
    }

    private fun getStorageFile(fileName: String): Result<File> = kotlin.runCatching {
        File("${getStorageDirectory().getOrThrow().path}${File.separator}$fileName")
    }

    suspend fun saveTutorials(tutorialDirName: String, tutorials: List<*>) = kotlin.runCatching {
        removeDirectory(tutorialDirName).getOrThrow()
        removeDirectory(tmpDirName).getOrThrow()
        withContext(Dispatchers.IO) {
            // Each file name is the prefix, the item's index and the last index, so three items
            // under intro become intro_0_2, intro_1_2 and intro_2_2; an item that cannot be
            // serialized makes the whole call fail after the earlier files are written.
            tutorials.mapIndexed { i, tutorial ->
                getStorageFile("${tutorialDirName}_${i}_${tutorials.size-1}").getOrThrow()
                    .apply {
                        ObjectOutputStream(FileOutputStream(this)).use { out ->
                            out.writeObject(tutorial)
                        }
                    }.let { tutorial }
            }
        }
    }

    suspend fun refresh(): Result<Unit> = kotlin.runCatching {
        withContext(Dispatchers.IO) {
            // Files are ordered by parsed index, so names without a numeric index, which parse as
            // -1, come first, and files that fail to deserialize are dropped rather than failing
            // the refresh.
            getStorageDirectory().getOrNull()?.listFiles()?.sortedWith { a, b -> parseFileIndex(a).compareTo(parseFileIndex(b)) }
                ?.also { files -> files.indexOfFirst { parseFileIndex(it) == 0 }.takeIf { it >= 0 }?.let { Collections.swap(files, 0, it) } }
                ?.mapNotNull { tutorialFile ->
                    kotlin.runCatching {
                        tutorialFile.inputStream().use { stream ->
                            ObjectInputStream(stream).use { out -> out.readObject() }
                        }
                    }.getOrNull()
                }?.takeIf { it.isNotEmpty() }?.let { tutorialList ->
                    if (tutorialList.size == parseFileIndex(getStorageDirectory().getOrThrow().listFiles()?.firstOrNull() ?: throw IllegalStateException("File not found")) + 1) {
                        saveTutorials(tmpDirName, tutorialList).getOrThrow()
                        removeDirectory((tutorialList.first() as File).name).getOrThrow()
                    }
                }
        }
    }

    // The index is the second-to-last underscore-separated part of the path; -1 if missing or not a number.
    private fun parseFileIndex(file: File) = file.path.split("_").let { it.getOrNull(it.size - 2) }?.toIntOrNull() ?: -1

    suspend fun removeDirectory(tutorialDirName: String): Result<Unit> = kotlin.runCatching {
        withContext(Dispatchers.IO) {
            getStorageDirectory().map { storageDirectory ->
                storageDirectory.listFiles()?.filter { it.name.contains(tutorialDirName) }?.forEach { it.delete() }.let { tutorialDirName }
            }.getOrThrow()
        }
    }
}
