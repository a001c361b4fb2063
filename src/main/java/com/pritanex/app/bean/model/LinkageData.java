package com.pritanex.app.bean.model;

import java.util.List;

public interface LinkageData {
    /**
     * 获取第一栏数据
     * @return 第一栏字符串数组
     */
    List<String> getLevel1();

    /**
     * 获取第二栏数据
     * @param header1Value 第一栏选中值
     * @return 第二栏字符串数组
     */
    List<String> getLevel2(String header1Value);

    /**
     * 获取第三栏数据
     * @param header1Value 第一栏选中值
     * @param header2Value 第二栏选中值
     * @return 第三栏字符串数组
     */
    List<String> getLevel3(String header1Value, String header2Value);

}
