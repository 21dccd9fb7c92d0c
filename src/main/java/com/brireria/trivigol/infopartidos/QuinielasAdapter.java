/*
 * Builds each row of a match list from one QuinielasBean. It recycles row views through a cached
 * holder, shows the bean's text fields, and keeps the row's three checkboxes ("1", "x", "2") as a
 * single choice. It also turns the bean's three count strings into progress bars, whole-number
 * percentages and an icon. The list given to the constructor is shared with ArrayAdapter. getView
 * and the click listeners it installs write the pick flags back into the beans in that list, so
 * the beans, not the reused views, keep each row's pick while the list scrolls.
 */
package com.brireria.trivigol.infopartidos;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brireria.trivigol.R;

import java.util.List;

public class QuinielasAdapter extends ArrayAdapter<QuinielasBean>
{
    /**
     * Taken from the activity once and used only when a row has to be built from the layout rather
     * than reused.
     */
    private LayoutInflater inflator;
    /**
     * Same list reference handed to ArrayAdapter, so the rows it counts are the beans read and
     * changed here; positions index straight into it.
     */
    private List<QuinielasBean> list;

    public QuinielasAdapter(final Activity context, final List<QuinielasBean> list)
    {
        // The layout id given to the superclass matches the one inflated in getView.
        super(context, R.layout.list_row_quiniela, list);
        this.list = list;
        this.inflator = context.getLayoutInflater();
    }

    /**
     * Caches every child view of one row so findViewById runs only when a row is first inflated,
     * not each time it is rebound.
     */
    static class ViewHolder
    {
        protected TextView id;
        protected TextView id_pos;
        protected TextView team1_name;
        protected TextView team2_name;
        protected TextView r1;
        protected TextView r2;
        protected TextView shedule;
        protected TextView extra;
        protected TextView league_id;
        protected TextView year;
        protected TextView basealias1;
        protected TextView basealias2;
        protected TextView url;
        protected TextView result;
        protected TextView result_player;
        protected TextView win1;
        protected TextView winx;
        protected TextView win2;
        protected CheckBox checkbox1;
        protected CheckBox checkboxx;
        protected CheckBox checkbox2;
        protected ProgressBar ProgressBar1;
        protected ProgressBar ProgressBarX;
        protected ProgressBar ProgressBar2;
        protected TextView txtPorcentajeWin1;
        protected TextView txtPorcentajeWinX;
        protected TextView txtPorcentajeWin2;
        protected ImageView ImageView1x2;
    }

    /**
     * Binds the bean at position to a new or recycled row. It sets every text field, restores the
     * three boxes from the bean, may seed a pick from the saved player result, rebinds the
     * listeners, then draws the count widgets. Every widget is written on each call, because a
     * recycled row still shows the previous row's values.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        View rowView = view;
        ViewHolder holder;
        // A null view means there is no row to reuse, so the layout is inflated and its children
        // looked up once.
        if (rowView == null)
        {
            rowView = this.inflator.inflate(R.layout.list_row_quiniela, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.id = (TextView) rowView.findViewById(R.id.id);
            viewHolder.id_pos = (TextView) rowView.findViewById(R.id.id_pos);
            viewHolder.team1_name = (TextView) rowView.findViewById(R.id.team1_name);
            viewHolder.team2_name = (TextView) rowView.findViewById(R.id.team2_name);
            viewHolder.r1 = (TextView) rowView.findViewById(R.id.r1);
            viewHolder.r2 = (TextView) rowView.findViewById(R.id.r2);
            viewHolder.shedule = (TextView) rowView.findViewById(R.id.shedule);
            viewHolder.extra = (TextView) rowView.findViewById(R.id.extra);
            viewHolder.league_id = (TextView) rowView.findViewById(R.id.league_id);
            viewHolder.year = (TextView) rowView.findViewById(R.id.year);
            viewHolder.basealias1 = (TextView) rowView.findViewById(R.id.basealias1);
            viewHolder.basealias2 = (TextView) rowView.findViewById(R.id.basealias2);
            viewHolder.url = (TextView) rowView.findViewById(R.id.url);
            viewHolder.result = (TextView) rowView.findViewById(R.id.result);
            viewHolder.result_player = (TextView) rowView.findViewById(R.id.result_player);
            viewHolder.win1 = (TextView) rowView.findViewById(R.id.win1);
            viewHolder.winx = (TextView) rowView.findViewById(R.id.winx);
            viewHolder.win2 = (TextView) rowView.findViewById(R.id.win2);
            viewHolder.checkbox1 = (CheckBox) rowView.findViewById(R.id.CheckBox1);
            viewHolder.checkboxx = (CheckBox) rowView.findViewById(R.id.CheckBoxx);
            viewHolder.checkbox2 = (CheckBox) rowView.findViewById(R.id.CheckBox2);
            viewHolder.ProgressBar1 = (ProgressBar) rowView.findViewById(R.id.progressbar1);
            viewHolder.ProgressBarX = (ProgressBar) rowView.findViewById(R.id.progressbarX);
            viewHolder.ProgressBar2 = (ProgressBar) rowView.findViewById(R.id.progressbar2);
            viewHolder.txtPorcentajeWin1 = (TextView) rowView.findViewById(R.id.textPorcentajeWin1);
            viewHolder.txtPorcentajeWinX = (TextView) rowView.findViewById(R.id.textPorcentajeWinX);
            viewHolder.txtPorcentajeWin2 = (TextView) rowView.findViewById(R.id.textPorcentajeWin2);
            viewHolder.ImageView1x2 = (ImageView) rowView.findViewById(R.id.ImageView1x2);

            // The unkeyed tag holds the holder that the recycle branch reads back; the keyed tags
            // store each child under its own id.
            rowView.setTag(viewHolder);
            rowView.setTag(R.id.id, viewHolder.id);
            rowView.setTag(R.id.id_pos, viewHolder.id_pos);
            rowView.setTag(R.id.team1_name, viewHolder.team1_name);
            rowView.setTag(R.id.team2_name, viewHolder.team2_name);
            rowView.setTag(R.id.r1, viewHolder.r1);
            rowView.setTag(R.id.r2, viewHolder.r2);
            rowView.setTag(R.id.shedule, viewHolder.shedule);
            rowView.setTag(R.id.extra, viewHolder.extra);
            rowView.setTag(R.id.league_id, viewHolder.league_id);
            rowView.setTag(R.id.year, viewHolder.year);
            rowView.setTag(R.id.basealias1, viewHolder.basealias1);
            rowView.setTag(R.id.basealias2, viewHolder.basealias2);
            rowView.setTag(R.id.url, viewHolder.url);
            rowView.setTag(R.id.result, viewHolder.result);
            rowView.setTag(R.id.result_player, viewHolder.result_player);
            rowView.setTag(R.id.win1, viewHolder.win1);
            rowView.setTag(R.id.winx, viewHolder.winx);
            rowView.setTag(R.id.win2, viewHolder.win2);
            rowView.setTag(R.id.CheckBox1, viewHolder.checkbox1);
            rowView.setTag(R.id.CheckBoxx, viewHolder.checkboxx);
            rowView.setTag(R.id.CheckBox2, viewHolder.checkbox2);
            rowView.setTag(R.id.progressbar1, viewHolder.ProgressBar1);
            rowView.setTag(R.id.progressbarX, viewHolder.ProgressBarX);
            rowView.setTag(R.id.progressbar2, viewHolder.ProgressBar2);
            rowView.setTag(R.id.textPorcentajeWin1, viewHolder.txtPorcentajeWin1);
            rowView.setTag(R.id.textPorcentajeWinX, viewHolder.txtPorcentajeWinX);
            rowView.setTag(R.id.textPorcentajeWin2, viewHolder.txtPorcentajeWin2);
            rowView.setTag(R.id.ImageView1x2, viewHolder.ImageView1x2);
            holder = viewHolder;
        }
        else
        {
            // A reused row brings its holder, so no lookups are needed, but its widgets still show
            // another bean until the lines below overwrite them.
            holder = (ViewHolder) rowView.getTag();
        }

        // Each box is tagged with the row position it now shows, replacing the position of the
        // bean it showed before.
        holder.checkbox1.setTag(position);
        holder.checkboxx.setTag(position);
        holder.checkbox2.setTag(position);
        holder.id.setText(list.get(position).getId());
        holder.id_pos.setText(list.get(position).getIdPos());
        holder.team1_name.setText(list.get(position).getTeam1Name());
        holder.team2_name.setText(list.get(position).getTeam2Name());
        holder.r1.setText(list.get(position).getR1());
        holder.r2.setText(list.get(position).getR2());
        holder.shedule.setText(list.get(position).getShedule());
        holder.extra.setText(list.get(position).getExtra());
        holder.league_id.setText(list.get(position).getLeagueId());
        holder.year.setText(list.get(position).getYear());
        holder.basealias1.setText(list.get(position).getBasealias1());
        holder.basealias2.setText(list.get(position).getBasealias2());
        holder.url.setText(list.get(position).getUrl());
        holder.result.setText(list.get(position).getResult());
        holder.result_player.setText(list.get(position).getResultPlayer());
        holder.win1.setText(list.get(position).getWin1());
        holder.winx.setText(list.get(position).getWinX());
        holder.win2.setText(list.get(position).getWin2());
        // Restoring the boxes from the bean is what stops a recycled row from showing the previous
        // row's pick.
        holder.checkbox1.setChecked(list.get(position).isSelectedCheck1());
        holder.checkboxx.setChecked(list.get(position).isSelectedCheckX());
        holder.checkbox2.setChecked(list.get(position).isSelectedCheck2());

        // A saved player result turns its box on and writes that back into the bean, only while the
        // bean holds no pick, so a pick made on the row is kept when the row is drawn again and
        // only one of the three is set. Values other than "1", lowercase "x" or "2" change nothing.
        if (!list.get(position).getResultPlayer().equals("") && !list.get(position).isSelectedCheck1()
                && !list.get(position).isSelectedCheckX() && !list.get(position).isSelectedCheck2())
        {
            if( (list.get(position).getResultPlayer().equals("1")))
            {
                list.get(position).setSelectedCheck1(true);
                holder.checkbox1.setChecked(true);
            }
            else
            {
                if (list.get(position).getResultPlayer().equals("x"))
                {
                    list.get(position).setSelectedCheckX(true);
                   holder.checkboxx.setChecked(true);
                }
                else
                {
                    if (list.get(position).getResultPlayer().equals("2"))
                    {
                        list.get(position).setSelectedCheck2(true);
                        holder.checkbox2.setChecked(true);
                    }
                }
            }

        }

        // Gives the anonymous listeners a final reference to this row's holder so each one can
        // clear the other two boxes.
        final ViewHolder ViewHolder1=holder;

        // A new listener replaces the old one on every bind, so a recycled box always writes to
        // the bean at the current position.
        holder.checkbox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                CheckBox cb=(CheckBox)v;

                // When onClick runs the box has already toggled, so isChecked is its new state.
                // Turning one box on clears the other two in both the bean and the views.
                // setChecked does not fire these click listeners, so the clears do not cascade.
                if (cb.isChecked())
                {
                    Log.d("Checkbox","CheckBox1 Activado");
                    list.get(position).setSelectedCheck1(true);
                    list.get(position).setSelectedCheck2(false);
                    ViewHolder1.checkbox2.setChecked(false);
                    list.get(position).setSelectedCheckX(false);
                    ViewHolder1.checkboxx.setChecked(false);
                }
                else
                {
                    // Turning a box off clears only its own flag, which leaves the row with no
                    // pick at all.
                    Log.d("Checkbox","CheckBox1 Desactivado");
                    list.get(position).setSelectedCheck1(false);
                }
            }
        });

        // Same exclusive-choice rule as the first box, applied to the "x" option.
        holder.checkboxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                CheckBox cb=(CheckBox)v;

                if (cb.isChecked())
                {
                    Log.d("Checkbox","CheckBoxX ActDesactivadoivado");
                    list.get(position).setSelectedCheckX(true);
                    list.get(position).setSelectedCheck1(false);
                    ViewHolder1.checkbox1.setChecked(false);
                    list.get(position).setSelectedCheck2(false);
                    ViewHolder1.checkbox2.setChecked(false);
                }
                else
                {
                    Log.d("Checkbox","CheckBoxX Desactivado");
                    list.get(position).setSelectedCheckX(false);
                }
            }
        });

        // Same exclusive-choice rule, applied to the "2" option.
        holder.checkbox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                CheckBox cb=(CheckBox)v;

                if (cb.isChecked())
                {
                    Log.d("Checkbox","CheckBox2 Activado");
                    list.get(position).setSelectedCheck2(true);
                    list.get(position).setSelectedCheck1(false);
                    ViewHolder1.checkbox1.setChecked(false);
                    list.get(position).setSelectedCheckX(false);
                    ViewHolder1.checkboxx.setChecked(false);
                }
                else
                {
                    Log.d("Checkbox","CheckBox2 Desactivado");
                    list.get(position).setSelectedCheck2(false);
                }
            }
        });

        //CONSULTAS POR PARTIDO

        String win1 = list.get(position).getWin1();
        String winX = list.get(position).getWinX();
        String win2 = list.get(position).getWin2();

        // An empty count is read as zero. A non-empty count must be a decimal integer or parseInt
        // throws NumberFormatException.
        if(win1.equals(""))
        {
            win1="0";
        }
        if(winX.equals(""))
        {
            winX="0";
        }
        if(win2.equals(""))
        {
            win2="0";
        }

        int win1i=Integer.parseInt(win1);
        int winXi=Integer.parseInt(winX);
        int win2i=Integer.parseInt(win2);
        // icon shows the option(s) with the highest count
        if (win1i== 0 && winXi== 0 && win2i== 0)
        {
            holder.ImageView1x2.setBackgroundResource(R.drawable.check);
        }
        else
        {
            // Comparisons are strict, so an option gets its own icon only when it beats both
            // others. For example, 5, 2, 1 shows the "1" icon.
            if (win1i>winXi && win1i>win2i)
            {
                holder.ImageView1x2.setBackgroundResource(R.drawable.check1_selec);
            }
            else
            {
                if (winXi>win1i && winXi>win2i)
                {
                    holder.ImageView1x2.setBackgroundResource(R.drawable.checkx_selec);
                }
                else
                {
                    if(win2i>win1i && win2i>winXi)
                    {
                        holder.ImageView1x2.setBackgroundResource(R.drawable.check2_selec);
                    }
                    else
                    {
                        // Reaching this point means the top count is shared, and later matches
                        // overwrite earlier ones. For example, 3, 3, 1 gives check1x and 2, 1, 2
                        // gives check12. When all three are equal, every test passes and the last
                        // one leaves check1x2.
                        if(win1i==winXi)
                        {
                            holder.ImageView1x2.setBackgroundResource(R.drawable.check1x);
                        }
                        if(winXi==win2i)
                        {
                            holder.ImageView1x2.setBackgroundResource(R.drawable.checkx2);
                        }
                        if(win1i==win2i)
                        {
                            holder.ImageView1x2.setBackgroundResource(R.drawable.check12);
                        }
                        if(win1i==winXi && winXi==win2i)
                        {
                            holder.ImageView1x2.setBackgroundResource(R.drawable.check1x2);
                        }
                    }
                }
            }
        }
        // Each bar's maximum is the total of the three counts, so each bar's fill is that option's
        // share. With counts 2, 1, 1 the bars are 2, 1 and 1 out of 4.
        holder.ProgressBar1.setMax(win1i+winXi+win2i);
        holder.ProgressBarX.setMax(win1i+winXi+win2i);
        holder.ProgressBar2.setMax(win1i+winXi+win2i);
        holder.ProgressBar1.setProgress(Integer.parseInt(win1));
        holder.ProgressBarX.setProgress(Integer.parseInt(winX));
        holder.ProgressBar2.setProgress(Integer.parseInt(win2));

        int TantoWin1;
        int TantoWinX;
        int TantoWin2;
        // The zero-total guard prevents division by zero. Integer division truncates, so the three
        // figures can sum to less than 100. Counts 1, 1, 1 show 33% each, and 2, 1, 0 show 66%,
        // 33% and 0%.
        if(Integer.parseInt(win1)+ Integer.parseInt(winX)+ Integer.parseInt(win2)!=0)
        {
            TantoWin1=Integer.parseInt(win1)*100/(Integer.parseInt(win1)+ Integer.parseInt(winX)+ Integer.parseInt(win2));
            holder.txtPorcentajeWin1.setText(Integer.toString(TantoWin1)+"%");
        }
        else
        {
            holder.txtPorcentajeWin1.setText("0%");
        }
        if(Integer.parseInt(win1)+ Integer.parseInt(winX)+ Integer.parseInt(win2)!=0)
        {
            TantoWinX=Integer.parseInt(winX)*100/(Integer.parseInt(win1)+ Integer.parseInt(winX)+ Integer.parseInt(win2));
            holder.txtPorcentajeWinX.setText(Integer.toString(TantoWinX)+"%");
        }
        else
        {
            holder.txtPorcentajeWinX.setText("0%");
        }
        if(Integer.parseInt(win1)+ Integer.parseInt(winX)+ Integer.parseInt(win2)!=0)
        {
            TantoWin2=Integer.parseInt(win2)*100/(Integer.parseInt(win1)+ Integer.parseInt(winX)+ Integer.parseInt(win2));
            holder.txtPorcentajeWin2.setText(Integer.toString(TantoWin2)+"%");
        }
        else
        {
            holder.txtPorcentajeWin2.setText("0%");
        }
        // Returned with the same holder still attached as its tag, ready for the next recycle.
        return rowView;
    }
}
