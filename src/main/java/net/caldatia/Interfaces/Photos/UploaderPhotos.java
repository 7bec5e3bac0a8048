/*
 * Callback contract for removing an image by its Long id.
 */
package net.caldatia.Interfaces.Photos;

public interface UploaderPhotos {
    public void removeImage(Long id);
}
