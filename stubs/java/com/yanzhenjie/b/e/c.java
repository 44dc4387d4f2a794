// Stands in for the NoHttp library (not served): the download queue; callers only hold it.
package com.yanzhenjie.b.e;

public class c {
}
