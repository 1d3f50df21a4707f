package constructionsystem.commands;

/**
 * Un comando del programma: la finestra di sistema lo esegue con run.
 */
public interface ModCommand extends Runnable {
}
