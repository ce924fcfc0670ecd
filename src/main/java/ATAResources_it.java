/*
 * Gives the Italian strings for the same keys as ATAResources, chosen by ResourceBundle for
 * Italian locales. Accented letters are written as octal escapes.
 */
import java.util.ListResourceBundle;

public class ATAResources_it extends ListResourceBundle 
{
  public Object[][] getContents()
  {
    return contents;
  }
  /**
   * Mnemonic letters follow the Italian labels, e.g. A for Apri file, P for Pulisci and E for
   * Esci.
   */
  static final Object[][] contents = 
  {
    /* LOCALIZE THIS */
    {"FILE","File: "},
    {"OPEN","Apri file"},
    {"OPEN_M","A"},
    {"TITLE","Titolo:"},
    {"AUTHOR","Autore:"},
    {"COPYRIGHT","Copyright:"},
    {"DESCRIPTION","Descrizione:"},
    {"RATING","Valutazione:"},
    {"CLEAN","Pulisci"},
    {"CLEAN_M","P"},
    {"SAVE","Salva"},
    {"SAVE_M","S"},
    {"EXIT","Esci"},
    {"EXIT_M","E"},
    {"ISASF","\310 un file ASF\n"},
    {"ISNOTASF","Non \350 un file ASF\n"},
    {"NOFILE","nessun file selezionato"},
    {"NOTSAVED","Il file non \350 stato salvato\n"},
    {"WAIT","salvataggio in corso... attendere"},
    {"REFRESH","Ricarica"},
    {"REFRESH_M","R"}
    /* END OF MATERIAL TO LOCALIZE */
  };
}
