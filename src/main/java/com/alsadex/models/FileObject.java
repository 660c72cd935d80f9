/*
 * A concrete file-object type that defines three type strings, image, file and video. Its
 * constructors only forward to FileObjectBase, which holds the fields, the linked LnsField and the
 * DAO calls.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FileObject extends FileObjectBase {

    public final static String fTYPE_IMAGE = "image";
    public final static String fTYPE_FILE = "file";
    public final static String fTYPE_VIDEO = "video";

    public FileObject() {
    }

    public FileObject(Long id) {
        super(id);
    }

    public FileObject(Long id, String type, String thumb, String url, Long fieldId) {
        super(id, type, thumb, url, fieldId);
    }

}
