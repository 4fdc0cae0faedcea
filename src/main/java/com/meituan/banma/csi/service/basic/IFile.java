/*
 * Declares file services: a path prefix lookup, saving a temporary file, opening a document, and
 * reading file info. saveFile and getFileInfo deliver results through a Callback instead of a
 * return value, and the prefix lookup is resolved once into sInstance with the rest.
 */
package com.meituan.banma.csi.service.basic;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.Callback;
import com.meituan.banma.csi.bean.FileInfo;
import com.meituan.banma.csi.bean.SavedFileInfo;
import com.meituan.banma.csi.utils.ServiceUtils;

public interface IFile extends ICsi {
    String TAG = "IFile";
    IFile sInstance = (IFile) ServiceUtils.getService(ICsi.class, IFile.TAG);

    String getFilePathPrefix(boolean isTemp);

    @CsiMethod
    void saveFile(@CsiParam(name = "tempFilePath") String tempFilePath,
                  @CsiCallBack Callback<SavedFileInfo> callback);

    @CsiMethod
    void openDocument(@CsiParam(name = "filePath")String filePath,
                      @CsiParam(name = "fileType")String fileType);
    @CsiMethod
    void getFileInfo(@CsiParam(name = "filePath") String filePath,
                     @CsiParam(name = "digestAlgorithm") String digestAlgorithm,
                     @CsiCallBack Callback<FileInfo> callback);
}
