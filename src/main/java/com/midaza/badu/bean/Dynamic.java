package com.midaza.badu.bean;

/**
 * 动态
 */
public class Dynamic {
}
