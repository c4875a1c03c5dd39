/*
 * Empty Serializable base for ArticleDataEntity and BrandEntity; it adds no fields or methods.
 */
package com.ixnotec.news.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable {
}
