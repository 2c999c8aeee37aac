/*
 * Declares ParentChaptersEntityMapper as a singleton object that currently holds no members.
 */
package com.milevo.android.data.entity.media.mapper

object ParentChaptersEntityMapper {




}
