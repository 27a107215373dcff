/*
 * Holds a package's name fields plus its strings, both as a flat list and grouped into row arrays.
 */
package com.lantavel.common.yantextmodule.data;

import java.util.ArrayList;

public class YanTextPkg {
    public String mName;
    public String mPkgName;
    public String mFileName;
    public ArrayList<String>mOriginalYanTextList;// 原始数据，没经过拆分的
    public ArrayList<String[]>mYanTextList;
}
