package com.quaviro.task.entity;

/**
 * A feed item's extend (url, style, custom, params): the same object as ExtendEntity, under the
 * name PlayEntity gives it, so the list page that reads an ExtendEntity can take it as it is.
 */
public class NavigationPerfectureDataDataExtendEntity extends ExtendEntity {
}
