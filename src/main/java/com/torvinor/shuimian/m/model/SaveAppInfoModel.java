/*
 * Declares an empty model type with no fields, methods or supertypes.
 */
package com.torvinor.shuimian.m.model;

public class SaveAppInfoModel {
}
