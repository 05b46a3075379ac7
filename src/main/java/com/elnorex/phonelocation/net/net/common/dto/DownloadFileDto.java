/*
 * Body for downloadFile, naming the file by a numeric id.
 */
package com.elnorex.phonelocation.net.net.common.dto;

import com.elnorex.phonelocation.net.net.BaseDto;

public class DownloadFileDto extends BaseDto {
    public long fileId;

    /**
     * This is the only constructor, so the id must be given when the object is created.
     */
    public DownloadFileDto(long fileId) {
        this.fileId = fileId;
    }
}
