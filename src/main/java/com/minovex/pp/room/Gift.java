/*
 * Maps one row of the gifts table and forwards inserts and a full wipe to the singleton database's
 * gift DAO.
 */
package com.minovex.pp.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "gifts")
public class Gift {
	@PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") public Long id;
	public String type;
	public Integer quantity;

	// DAO requires a constructor
	public Gift() {}

	@Ignore
	public Gift(String type, int quantity) {
		this.type = type;
		this.quantity = quantity;
	}

	public static void removeAll() {
		GirlfriendPlusDatabase.getInstance().giftDao().removeAll();
	}

	public void create() {
		GirlfriendPlusDatabase.getInstance().giftDao().create(this);
	}
}
