/*
 * Holds a single quit command, built once when the interface initialises, of type ITEM and
 * priority 2, with its label from Strings.
 */
package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Shared menu commands.
 */
public interface MenuCommands  {

    Command quitCommand = createQuitCommand();
    
    static Command createQuitCommand() {
        new Command(
                Strings.get("CMD_EXIT"),
                Command.EXIT,
                1);        
        return new Command(
                Strings.get("CMD_QUIT"),
                Command.ITEM,
                2);
    }    
}
