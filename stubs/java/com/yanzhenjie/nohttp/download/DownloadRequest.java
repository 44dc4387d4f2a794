// Stands in for the NoHttp library (not served): the download request; callers only hold it.
package com.yanzhenjie.nohttp.download;

public class DownloadRequest {
}
