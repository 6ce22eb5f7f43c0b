/*
 * Pairs an image file with its metadata file and offers copy, move, rename and delete on the pair.
 * Moves are built from a copy followed by deleting the source. The pair-level copyTo and moveTo
 * handle the image before the metadata and return a new Media for the targets. The size is
 * captured once at construction, so lengthInBytes reflects the image as it was then. Equality and
 * hash use both files.
 */
package com.lanmezo.universal.media;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.io.IOException;

import net.midanex.sdk.util.Utils;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public final class Media {

  @NonNull
  private final File image;

  @NonNull
  private final File metadata;

  private final long lengthInBytes;

  public Media(@NonNull File image, @NonNull File metadata) {
    this.image = image;
    this.metadata = metadata;
    this.lengthInBytes = image.length();
  }

  /**
   * The sink is closed inside try so that an error while flushing the last buffered bytes reaches
   * the caller; the finally closes both quietly when an exception came earlier.
   */
  private static void copy(@NonNull File source, @NonNull File target) throws IOException {
    BufferedSink out = null;
    BufferedSource src = null;
    try {
      src = Okio.buffer(Okio.source(source));
      out = Okio.buffer(Okio.sink(target));
      out.writeAll(src);
      out.close();
    } finally {
      Utils.closeSilently(out);
      Utils.closeSilently(src);
    }
  }

  @WorkerThread
  public File copyImageTo(@NonNull File targetDirectory)
      throws IOException {
    return copyImageTo(targetDirectory, image().getName());
  }

  @WorkerThread
  public File copyMetadataTo(@NonNull File targetDirectory)
      throws IOException {
    return copyMetadataTo(targetDirectory, metadata().getName());
  }

  @WorkerThread
  public Media copyTo(@NonNull File targetDirectory)
      throws IOException {
    // If the metadata copy throws, the image copy already made stays in the target directory.
    final File image = copyImageTo(targetDirectory);
    final File metadata = copyMetadataTo(targetDirectory);
    return new Media(image, metadata);
  }

  @WorkerThread
  public boolean delete() {
    // Short-circuits: when the image delete fails, the metadata file is left untouched.
    return deleteImage() && deleteMetadata();
  }

  @WorkerThread
  public boolean deleteImage() {
    return image.delete();
  }

  @WorkerThread
  public boolean deleteMetadata() {
    return metadata.delete();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Media media = (Media) o;

    if (!image.equals(media.image)) return false;
    return metadata.equals(media.metadata);
  }

  @Override
  public int hashCode() {
    int result = image.hashCode();
    result = 31 * result + metadata.hashCode();
    return result;
  }

  @NonNull
  public File image() {
    return image;
  }

  public long lengthInBytes() {
    return lengthInBytes;
  }

  @NonNull
  public File metadata() {
    return metadata;
  }

  @WorkerThread
  public File moveImageTo(@NonNull File targetDirectory)
      throws IOException {
    return moveImageTo(targetDirectory, image().getName());
  }

  @WorkerThread
  public File moveMetadataTo(@NonNull File targetDirectory)
      throws IOException {
    return moveMetadataTo(targetDirectory, metadata().getName());
  }

  @WorkerThread
  public Media moveTo(@NonNull File targetDirectory)
      throws IOException {
    final File image = moveImageTo(targetDirectory);
    final File metadata = moveMetadataTo(targetDirectory);
    return new Media(image, metadata);
  }

  @WorkerThread
  public boolean renameTo(@NonNull File name) {
    final boolean imageRenamed = image.renameTo(new File(name, image.getName()));
    final boolean metadataRenamed = metadata.renameTo(new File(name, metadata.getName()));
    return imageRenamed && metadataRenamed;
  }

  @Override
  public String toString() {
    return "Media{" +
        "image=" + image +
        ", metadata=" + metadata +
        ", lengthInBytes=" + com.lanmezo.universal.util.Utils.bytes2size(lengthInBytes) +
        '}';
  }

  @WorkerThread
  public File copyImageTo(@NonNull File targetDirectory, @NonNull String targetName)
      throws IOException {
    // The mkdirs result is ignored; if the directory can't be created, opening the sink throws an
    // IOException instead.
    targetDirectory.mkdirs();
    final File source = image();
    final File target = new File(targetDirectory, targetName);
    copy(source, target);
    return target;
  }

  @WorkerThread
  public File copyMetadataTo(@NonNull File targetDirectory, @NonNull String targetName)
      throws IOException {
    targetDirectory.mkdirs();
    final File source = metadata();
    final File target = new File(targetDirectory, targetName);
    copy(source, target);
    return target;
  }

  @WorkerThread
  public File moveImageTo(@NonNull File targetDirectory, @NonNull String targetName)
      throws IOException {
    final File moved = copyImageTo(targetDirectory, targetName);
    // The source is deleted only after the copy succeeded; a thrown copy leaves it in place, and a
    // failed delete is ignored, leaving both files.
    image().delete();
    return moved;
  }

  @WorkerThread
  public File moveMetadataTo(@NonNull File targetDirectory, @NonNull String targetName)
      throws IOException {
    final File moved = copyMetadataTo(targetDirectory, targetName);
    metadata().delete();
    return moved;
  }

}
