/*
 * Forwards the download flags and paths held by a PermissionSaveTask to the action's saveToLocal,
 * with the web view and handler of the original MediaDownloadTask.
 */
package com.tormelin.reader.ndaction;

class SaveToLocalTask implements Runnable {
    final PermissionSaveTask permissionTask;

    SaveToLocalTask(final PermissionSaveTask permissionTask) {
        this.permissionTask = permissionTask;
    }

    @Override
    public void run() {
        permissionTask.mediaTask.outer.saveToLocal(permissionTask.imgDownloadSuccess, permissionTask.mp4DownloadSuccess, permissionTask.imgFilePath, permissionTask.mp4FilePath, permissionTask.mediaTask.view, permissionTask.mediaTask.ndActionHandler);
    }
}
