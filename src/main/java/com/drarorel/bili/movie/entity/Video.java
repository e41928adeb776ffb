/*
 * An empty type used as the element of VideoView's loaded list.
 */
package com.drarorel.bili.movie.entity;

public class Video {
}
