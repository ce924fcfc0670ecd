import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

class ASFTags
{
  /**
   * Fills the two 16-byte identifiers that tags_check and tags_read compare byte for byte; the two
   * are identical except for their first byte.
   */
  ASFTags()
    {
      ASFID[0] = 0x30;
      ASFID[1] = 0x26;
      ASFID[2] = (byte)0xb2;
      ASFID[3] = 0x75;
      ASFID[4] = (byte)0x8e;
      ASFID[5] = 0x66;
      ASFID[6] = (byte)0xcf;
      ASFID[7] = 0x11;
      ASFID[8] = (byte)(0xa6);
      ASFID[9] = (byte)(0xd9);
      ASFID[10] = 0x00;
      ASFID[11] = (byte)(0xaa);
      ASFID[12] = 0x00;
      ASFID[13] = 0x62;
      ASFID[14] = (byte)0xce;
      ASFID[15] = 0x6c;
      CDOID[0] = 0x33;
      CDOID[1] = 0x26;
      CDOID[2] = (byte)0xb2;
      CDOID[3] = 0x75;
      CDOID[4] = (byte)0x8e;
      CDOID[5] = 0x66;
      CDOID[6] = (byte)0xcf;
      CDOID[7] = 0x11;
      CDOID[8] = (byte)(0xa6);
      CDOID[9] = (byte)(0xd9);
      CDOID[10] = 0x00;
      CDOID[11] = (byte)(0xaa);
      CDOID[12] = 0x00;
      CDOID[13] = 0x62;
      CDOID[14] = (byte)0xce;
      CDOID[15] = 0x6c;
    }
  /**
   * Zeroes the five byte lengths, as tags_read does when no content object is found, so callers
   * reading tl to rl see every string as absent.
   */
  public void tags_reset()
    {
      tl = 0;
      al = 0;
      cl = 0;
      dl = 0;
      rl = 0;
    }
  /**
   * Returns true only when the first 16 bytes read equal ASFID; if the file cannot be opened or
   * read it prints a message and returns false.
   */
  public boolean tags_check(
			    String path)
    {
      byte[] id = new byte[16];
      boolean ret = false;
      try
	{
	  RandomAccessFile r = new RandomAccessFile(path, "r");
	  r.read(id);
	  ret = Arrays.equals(id, ASFID);
	  r.close();
	}
      catch(IOException e)
	{
	  System.out.println("Non posso aprire " + path + "\n");
	  ret = false;
	}
      return ret;
    }
  /**
   * Writes the file with the five given strings to path plus ".tmp". Returns false if every string
   * is empty and no object exists, or on any I/O error. An empty string is left out and given
   * length 0.
   */
  public boolean tags_write(
			    String path,
			    String title,
			    String author,
			    String copyright,
			    String description,
			    String rating)
    {
      byte[] _data1024 = new byte[1024];
      byte[] _data64k = new byte[64*1024];
      byte[] _data1M = new byte[1024*1024];
      int _cdol = 0;
      long _headl = 0;
      // _cdol first counts characters plus one terminator per non-empty string, and each length
      // field gets twice that in bytes; e.g. title "Hi" adds 3 to _cdol and sets tl to 6.
      if(title.length() > 0)
	{
	  _cdol += title.length() + 1;
          tl = (title.length() + 1)*2;
	}
      else
        tl = 0;
      if(author.length() > 0)
	{
	  _cdol += author.length() + 1;
	  al = (author.length() + 1)*2;
	}
      else
	al = 0;
      if(copyright.length() > 0)
	{
	  _cdol += copyright.length() + 1;
	  cl = (copyright.length() + 1)*2;
	}
      else
	cl = 0;
      if(description.length() > 0)
	{
	  _cdol += description.length() + 1;
	  dl = (description.length() + 1)*2;
	}
      else
	dl = 0;
      if(rating.length() > 0)
	{
	  _cdol += rating.length() + 1;
	  rl = (rating.length() + 1)*2;
	}
      else
	rl = 0;
      // Doubling turns the character count into bytes, two per character: "Hi" alone gives 6.
      _cdol += _cdol;
      // With text present, the object gains a 34-byte fixed part (40 bytes for "Hi"), and the
      // header object count rises only if no object existed before, i.e. cdol is 0.
      if(_cdol > 0)
	{
	  /* object GUID, object size and the five string lengths */
	  _cdol += 16 + 8 + 5*2;
          if(cdol==0)
            headn++;
	}
      else
	{
          // All strings are empty: an existing object is dropped, so the count falls; with nothing
          // to add or remove, false is returned.
          if(cdol > 0)
            headn--;
          else
	    return false;
	}
      // New header size is the old size minus the old object's bytes plus the new object's; e.g.
      // headl 5000, cdol 0 and _cdol 40 give 5040.
      _headl = headl - cdol + _cdol;
      // Only the low four bytes of the size and the low two bytes of the count are refreshed; the
      // upper bytes keep what tags_read loaded.
      ASF_length[0] = (byte)(_headl & 0xff);
      ASF_length[1] = (byte)((_headl >> 8) & 0xff);
      ASF_length[2] = (byte)((_headl >> 16) & 0xff);
      ASF_length[3] = (byte)((_headl >> 24) & 0xff);
      ASF_elems[0] = (byte)(headn & 0xff);
      ASF_elems[1] = (byte)((headn >> 8) & 0xff);
      CDO_length[0] = (byte)(_cdol & 0xff);
      CDO_length[1] = (byte)((_cdol >> 8) & 0xff);
      CDO_length[2] = (byte)((_cdol >> 16) & 0xff);
      CDO_length[3] = (byte)((_cdol >> 24) & 0xff);
      CDO_title[0] = (byte)(tl & 0xff);
      CDO_title[1] = (byte)((tl >> 8) & 0xff);
      CDO_author[0] = (byte)(al & 0xff);
      CDO_author[1] = (byte)((al >> 8) & 0xff);
      CDO_cr[0] = (byte)(cl & 0xff);
      CDO_cr[1] = (byte)((cl >> 8) & 0xff);
      CDO_descr[0] = (byte)(dl & 0xff);
      CDO_descr[1] = (byte)((dl >> 8) & 0xff);
      CDO_rate[0] = (byte)(rl & 0xff);
      CDO_rate[1] = (byte)((rl >> 8) & 0xff);
      // The source file is only read; the rebuilt copy goes to path plus ".tmp", which
      // setLength(0) empties first.
      File outfile = new File(path + ".tmp");
      try (RandomAccessFile out = new RandomAccessFile(outfile, "rw");
	   RandomAccessFile in = new RandomAccessFile(path, "r"))
	{
          int _k;
	  out.setLength(0);
	  // Rebuilds the 30-byte fixed part: the file's own 16-byte identifier, then the new size, the
	  // count and the two fixed bytes.
	  for(_k = 0; _k < 16; _k++)
	    out.writeByte(in.readByte());
	  for(_k = 0; _k < 8; _k++)
	    out.writeByte(ASF_length[_k]);
	  out.writeByte(ASF_elems[0]);
	  out.writeByte(ASF_elems[1]);
	  out.writeByte(ASF_elems[2]);
	  out.writeByte(ASF_elems[3]);
	  out.writeByte(1); /* Unknown reserved byte*/
	  out.writeByte(2); /* Mandatory value */
	  // Copies the header objects between offset 30 and cursor, which is where tags_read found the
	  // old object, or 30 if none was found, so the new object takes the old one's place.
	  in.seek(30);
          for(_k = 30; _k < in.length() + _headl - headl; _k++)
            {
              if(_k == cursor)
                break;
              out.writeByte(in.readByte());
            }
          // Writes the identifier, the 8-byte size and the five 2-byte lengths, then each
          // non-empty string; a loop up to tl-2 in steps of 2 covers exactly title.length()
          // characters.
          if(_cdol > 0)
            {
              for(_k = 0; _k < 16; _k++)
                out.writeByte(CDOID[_k]);
              for(_k = 0; _k < 8; _k++)
                out.writeByte(CDO_length[_k]);
              out.writeByte(CDO_title[0]);
              out.writeByte(CDO_title[1]);
              out.writeByte(CDO_author[0]);
              out.writeByte(CDO_author[1]);
              out.writeByte(CDO_cr[0]);
              out.writeByte(CDO_cr[1]);
              out.writeByte(CDO_descr[0]);
              out.writeByte(CDO_descr[1]);
              out.writeByte(CDO_rate[0]);
              out.writeByte(CDO_rate[1]);
              if(tl > 0)
		{
                  for(_k = 0; _k < tl-2; _k += 2)
                    {
                      out.writeByte((byte)title.charAt(_k/2));
                      out.writeByte(0);
                    }
                  out.writeByte(0);
                  out.writeByte(0);
		}
              if(al > 0)
		{
                  for(_k = 0; _k < al-2; _k += 2)
                    {
                      out.writeByte((byte)author.charAt(_k/2));
                      out.writeByte(0);
                    }
		  out.writeByte(0);
		  out.writeByte(0);
		}
              if(cl > 0)
		{
                  for(_k = 0; _k < cl-2; _k += 2)
                    {
                      out.writeByte((byte)copyright.charAt(_k/2));
		      out.writeByte(0);
		    }
		  out.writeByte(0);
		  out.writeByte(0);
		}
              if(dl > 0)
		{
                  for(_k = 0; _k < dl-2; _k += 2)
                    {
                      out.writeByte((byte)description.charAt(_k/2));
                      out.writeByte(0);
                    }
                  out.writeByte(0);
                  out.writeByte(0);
		}
              if(rl > 0)
		{
                  for(_k = 0; _k < rl-2; _k += 2)
                    {
                      out.writeByte((byte)rating.charAt(_k/2));
                      out.writeByte(0);
                    }
		  out.writeByte(0);
		  out.writeByte(0);
		}
            }
          // Skips the old object's cdol bytes (none when cdol is 0) and copies the rest of the
          // file.
          in.seek(cursor+cdol);
          long _len = in.length();
	  /* copy the rest of the file in the largest blocks that still fit */
	  for(_k = cursor + cdol; _k < _len; _k++)
            {
              // Each branch advances _k by its block size minus one because the for statement adds
              // the last one; e.g. with 70,000 bytes left it copies one 64 KiB block, then 1 KiB
              // blocks while more than 1024 bytes remain, then 368 single bytes.
              if(_len - _k > 1024*1024)
                {
	          in.readFully(_data1M);
		  out.write(_data1M);
		  _k += 1024*1024 - 1;
		}
              else if(_len - _k > 64*1024)
		{
	          in.readFully(_data64k);
		  out.write(_data64k);
		  _k += 64*1024 - 1;
                }
	      else if(_len - _k > 1024)
		{
	          in.readFully(_data1024);
		  out.write(_data1024);
		  _k += 1024 - 1;
                }
	      else
		out.writeByte(in.readByte());
	    }
	  // Records the new object and header sizes in the shared state that tags_write reads on its
	  // next call.
	  cdol = _cdol;
	  headl = (int)_headl;
	}
      catch(IOException e)
	{
	  System.out.println("Errore di scrittura...\n");
          return false;
	}
      return true;
    }
  /**
   * Loads the header size, object count and the content object's position, lengths and text from
   * path. Returns true also when no such object exists, and false on any open or read error.
   */
  public boolean tags_read(
			   String path)
    {
      byte[] id = new byte[16];
      int _k, _m;
      int _asizel = 0;
      cursor = 0;
      try (RandomAccessFile infile = new RandomAccessFile(path, "r"))
	{
	  try
	    {
	      infile.seek(16);
	      infile.readFully(ASF_length);
	      infile.readFully(ASF_elems);
	      infile.seek(30);
	    }
	  catch(IOException e)
	    {
	      System.out.println("Errore di lettura...\n");
	      return false;
	    }
	  // Assembles the 8-byte little-endian header size by multiplying by 256 and adding the next
	  // lower byte; the result is kept in an int.
	  _asizel = ASF_length[7];
	  _asizel *= 256;
	  _asizel += ASF_length[6];
	  _asizel *= 256;
	  _asizel += ASF_length[5];
	  _asizel *= 256;
	  _asizel += ASF_length[4];
	  _asizel *= 256;
	  _asizel += (ASF_length[3] & 0xFF);
	  _asizel *= 256;
	  _asizel += (ASF_length[2] & 0xFF);
	  _asizel *= 256;
	  _asizel += (ASF_length[1] & 0xFF);
	  _asizel *= 256;
	  _asizel += (ASF_length[0] & 0xFF);
	  headl = _asizel;
	  // Object count is four bytes little-endian; bytes 1,0,0,0 give 1.
	  headn = ASF_elems[3] & 0xFF;
	  headn *= 256;
	  headn += ASF_elems[2] & 0xFF;
	  headn *= 256;
	  headn += ASF_elems[1] & 0xFF;
	  headn *= 256;
	  headn += ASF_elems[0] & 0xFF;
	  // Scans byte by byte, starting just after the 30-byte fixed part, for CDOID, and stops
	  // before _asizel-43.
	  cursor = 30;
	  while(cursor < _asizel-43)
	    {
              try
		{
		  infile.seek(cursor);
		  infile.readFully(id);
		}
	      catch(IOException e)
		{
		  System.out.println("Errore di lettura...\n");
		  return false;
		}
	      if(Arrays.equals(id, CDOID))
		{
		  break;
		}
	      cursor++;
	    }
	  // No object was found: cursor 30 makes tags_write insert a new one right after the fixed
	  // part, and cdol 0 means nothing is skipped.
	  if(cursor >= _asizel-43)
	    {
	      cursor = 30;
	      cdol = 0;
	      tags_reset();
	      return true;
	    }
	  try
	    {
	      // The object's 8-byte size and five 2-byte lengths follow its 16-byte identifier,
	      // little-endian like the header.
	      infile.seek(cursor+16);
	      infile.readFully(CDO_length);
	      infile.readFully(CDO_title);
	      infile.readFully(CDO_author);
	      infile.readFully(CDO_cr);
	      infile.readFully(CDO_descr);
	      infile.readFully(CDO_rate);
	    }
	  catch(IOException e)
	    {
	      System.out.println("Errore di lettura...\n");
	      return false;
	    }
	  cdol = CDO_length[7] & 0xFF;
	  cdol *= 256; cdol += CDO_length[6] & 0xFF;
	  cdol *= 256; cdol += CDO_length[5] & 0xFF;
	  cdol *= 256; cdol += CDO_length[4] & 0xFF;
	  cdol *= 256; cdol += CDO_length[3] & 0xFF;
	  cdol *= 256; cdol += CDO_length[2] & 0xFF;
	  cdol *= 256; cdol += CDO_length[1] & 0xFF;
	  cdol *= 256; cdol += CDO_length[0] & 0xFF;
	  tl = CDO_title[1] & 0xFF;
          tl *= 256; tl += CDO_title[0] & 0xFF;
	  al = CDO_author[1] & 0xFF;
	  al *= 256; al += CDO_author[0] & 0xFF;
	  cl = CDO_cr[1] & 0xFF;
	  cl *= 256; cl += CDO_cr[0] & 0xFF;
	  dl = CDO_descr[1] & 0xFF;
	  dl *= 256; dl += CDO_descr[0] & 0xFF;
	  rl = CDO_rate[1] & 0xFF;
	  rl *= 256; rl += CDO_rate[0] & 0xFF;
	  try
	    {
	      // Each string starts where the previous one ends, and the title starts 34 bytes past
	      // cursor. Up to 128 bytes are read for each string; readFully fails, and the method
	      // returns false, if fewer bytes remain in the file.
	      infile.readFully(CDO_t);
	      infile.seek(cursor + 16 + 8 + 10 + tl);
	      infile.readFully(CDO_a);
	      infile.seek(cursor + 16 + 8 + 10 + tl + al);
	      infile.readFully(CDO_c);
	      infile.seek(cursor + 16 + 8 + 10 + tl + al + cl);
	      infile.readFully(CDO_d);
	      infile.seek(cursor + 16 + 8 + 10 + tl + al + cl + dl);
	      infile.readFully(CDO_r);
	    }
	  catch(IOException e)
	    {
	      System.out.println("Errore di lettura...\n");
	      return false;
	    }
	  try
	    {
	      infile.close();
	    }
	  catch(IOException e)
	    {
	      System.out.println("Errore di chiusura...\n");
	      return false;
	    }
	  // Keeps every second byte, the low byte of each character, stopping before the two-byte
	  // terminator, at 128 bytes or at 64 characters; e.g. tl 6 fills lt[0] and lt[1].
	  for(_k = 0; _k < tl-2 && _k < CDO_t.length && _k/2 < lt.length; _k += 2)
	    lt[_k/2] = (char)(CDO_t[_k] & 0xFF);
	  for(_m = 0; _m < al-2 && _m < CDO_a.length && _m/2 < la.length; _m += 2)
	    la[_m/2] = (char)(CDO_a[_m] & 0xFF);
	  for(_m = 0; _m < cl-2 && _m < CDO_c.length && _m/2 < lc.length; _m += 2)
	    lc[_m/2] = (char)(CDO_c[_m] & 0xFF);
	  for(_m = 0; _m < dl-2 && _m < CDO_d.length && _m/2 < ld.length; _m += 2)
	    ld[_m/2] = (char)(CDO_d[_m] & 0xFF);
	  for(_m = 0; _m < rl-2 && _m < CDO_r.length && _m/2 < lr.length; _m += 2)
	    lr[_m/2] = (char)(CDO_r[_m] & 0xFF);
	}
      catch(IOException e)
	{
	  System.out.println("Errore di apertura..." + path + "\n");
	  return false;
	}
      return true;
    }
  /**
   * Byte lengths of the five strings, including their two-byte terminator; 0 when a string is
   * absent.
   */
  public int tl, al, cl, dl, rl;
  /**
   * headl is the header size, headn the header object count, cursor the offset of the content
   * object (30 when there is none) and cdol its byte size; tags_read sets them and tags_write uses
   * and updates them.
   */
  private int headl, headn, cursor, cdol;
  private byte[] ASFID = new byte[16];
  private byte[] CDOID = new byte[16];
  private byte[] ASF_length = new byte[8];
  private byte[] ASF_elems = new byte[4];
  private byte[] CDO_length = new byte[8];
  private byte[] CDO_title = new byte[2];
  private byte[] CDO_author = new byte[2];
  private byte[] CDO_cr = new byte[2];
  private byte[] CDO_descr = new byte[2];
  private byte[] CDO_rate = new byte[2];
  /**
   * Raw string bytes as read, 128 per string, which yield at most 64 characters once decoded.
   */
  private byte[] CDO_t = new byte[128];
  private byte[] CDO_a = new byte[128];
  private byte[] CDO_c = new byte[128];
  private byte[] CDO_d = new byte[128];
  private byte[] CDO_r = new byte[128];
  /**
   * Decoded strings with one char per stored character; valid entries number tl/2-1 for the title
   * (and likewise for the others), up to 64.
   */
  public char[] lt = new char[64];
  public char[] la = new char[64];
  public char[] lc = new char[64];
  public char[] ld = new char[64];
  public char[] lr = new char[64];
}
