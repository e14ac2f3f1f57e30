package com.aldenex.acloud.base.serviceproxy;

/**
 * Where a parameter's value goes. NONE values are not sent.
 */
public enum ParamTarget {
  /**
   * 无
   */
  NONE, 
  /**
   * URL模版变量
   */
  URL, 
  /**
   * 查询参数 字符串
   */
  QUERY,
  /**
   * 标头
   */
  HEADER, 
  /**
   * 正文 要构建从纯文本到类似文件流的各种请求正文，
   * 如：JSON、XML等
   */
  BODY;
}
