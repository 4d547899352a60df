/*
 * Finishes an image profile update: when run, it passes the prepared bytes and the UriImageTask's
 * field map and callback to the view model, unless that view model was collected.
 */
package com.tormelin.reader.viewmodel;

class ImageUploadTask implements Runnable {

    final UriImageTask uriTask;
    final byte[] imageBytes;

    ImageUploadTask(final UriImageTask uriTask,
                    final byte[] imageBytes) {
        this.uriTask = uriTask;
        this.imageBytes = imageBytes;
    }

    @Override
    public void run() {
        UserViewModel viewModel = (UserViewModel) uriTask.modelRef.get();
        if (null == viewModel) {
            return;
        }

        viewModel.updateProfileWithImage(uriTask.map, imageBytes, uriTask.callBack);
    }
}
