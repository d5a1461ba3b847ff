/*
 * Score entry that serializes as an int score then a UTF name; the stream constructor reads in the
 * order write emits.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class SaveRecord 
{
	public int score;
	public String playerName;
	
	public SaveRecord(String name, int score)
	{
		this.playerName = name;
		this.score = score;
	}
	
	public SaveRecord(DataInput input) throws IOException
	{
		this.score = input.readInt();
		this.playerName = input.readUTF();
	}
	
	public final void write(DataOutput output) throws IOException
	{
		output.writeInt(score);
		output.writeUTF(playerName);
	}
}
