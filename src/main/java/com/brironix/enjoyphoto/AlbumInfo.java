/*
 * Tally for one album: its name, cover path, and a photo count starting at 1.
 */
package com.brironix.enjoyphoto;

public class AlbumInfo {
	public String bucketName;
	public String coverPath;
	public int photoCount;
	final AlbumPickerDialog owner;
	
	public AlbumInfo(AlbumPickerDialog owner) {
		super();
		this.owner=owner;
		photoCount = 1;
	}
	
}
