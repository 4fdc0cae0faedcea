package com.dianping.titansmodel.apimodel;

/**
 * The arguments of uploadPhoto: the local ids (a JSON array text) of the photos to upload.
 */
public class UploadPhotoTitans {

    public String localIds;
}
