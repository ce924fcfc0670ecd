/*
 * Supplies the default user-interface strings as key-value pairs for Java's ResourceBundle lookup.
 * Classes with a language suffix provide other locales, and this bundle serves as their parent for
 * any missing key.
 */
import java.util.ListResourceBundle;

public class ATAResources extends ListResourceBundle 
{
  public Object[][] getContents()
  {
    return contents;
  }
  /**
   * Keys ending in _M hold the one-letter mnemonic for the matching action; ISASF, ISNOTASF and
   * NOTSAVED end in a newline.
   */
  static final Object[][] contents = 
  {
    /* LOCALIZE THIS */
    {"FILE","File: "},
    {"OPEN","Open file"},
    {"OPEN_M","O"},
    {"TITLE","Title:"},
    {"AUTHOR","Author:"},
    {"COPYRIGHT","Copyright:"},
    {"DESCRIPTION","Description:"},
    {"RATING","Rating:"},
    {"CLEAN","Clean"},
    {"CLEAN_M","C"},
    {"SAVE","Save"},
    {"SAVE_M","S"},
    {"EXIT","Quit"},
    {"EXIT_M","Q"},
    {"ISASF","It is an ASF file\n"},
    {"ISNOTASF","It is not an ASF file\n"},
    {"NOFILE","no file selected"},
    {"NOTSAVED","The file was not saved\n"},
    {"WAIT","saving... please wait"},
    {"REFRESH","Refresh"},
    {"REFRESH_M","R"}
    /* END OF MATERIAL TO LOCALIZE */
  };
}
