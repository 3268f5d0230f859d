package com.garbelio.aidl;

import android.os.IInterface;

/**
 * Stand-in: the interface of the external file-service app (FILE_SERVICE_AUTH), which can't be
 * had. Its methods are not known; plugins receive the bound service through this type.
 */
public interface IFileService extends IInterface {
}
